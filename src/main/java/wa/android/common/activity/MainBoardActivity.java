package wa.android.common.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.App;
import wa.android.common.AppModule;

/**
 * The main board: the registered modules by title; a tap opens the module's screen.
 */
public class MainBoardActivity extends BadgeActionBarActivity {

    /** What a module's onBoardLoaded hook is handed: the board itself. */
    public interface BoardCallback {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> titles = new ArrayList<String>();
        for (AppModule module : App.modules)
            titles.add(module.getTitle());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new MainBoardItemClickListener(this));
        setContentView(list);
    }
}
