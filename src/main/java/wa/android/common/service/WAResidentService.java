package wa.android.common.service;

/**
 * Resident events for modules (AppModule.onResidentEvent); nothing starts it.
 */
public class WAResidentService {
    public interface ResidentCallback {
    }
}
