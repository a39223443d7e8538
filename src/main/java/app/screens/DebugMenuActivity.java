package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.ad.scene.AdScene;
import app.cache.AdConfigManager;

/**
 * Debug menu: every ad scene with its code and whether the config has it; a tap shows that
 * scene's ad.
 */
public class DebugMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AdScene[] scenes = AdScene.values();
        List<String> rows = new ArrayList<>();
        for (AdScene scene : scenes) {
            boolean configured = AdConfigManager.getConfig(scene.adCode) != null;
            rows.add(scene.adCode + " " + scene.name() + (configured ? "" : " (无配置)"));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, AdDisplayActivity.class);
            intent.putExtra(AdDisplayActivity.EXTRA_AD_CODE, scenes[position].adCode);
            startActivity(intent);
        });
        setContentView(listView);
    }
}
