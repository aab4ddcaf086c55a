package wa.framework.network.response;

import nc.vo.wa.component.struct.WAComponentInstancesVO;

import org.apache.http.Header;

/**
 * The server's answer to one requestVO call: its component instances (null when the call failed)
 * and its response headers.
 */
public class ComponentResponse {
    private final WAComponentInstancesVO componentInstances;
    private final Header[] headers;

    public ComponentResponse(WAComponentInstancesVO componentInstances, Header[] headers) {
        this.componentInstances = componentInstances;
        this.headers = headers;
    }

    public WAComponentInstancesVO getComponentInstances() {
        return componentInstances;
    }

    public Header[] getHeaders() {
        return headers;
    }
}
