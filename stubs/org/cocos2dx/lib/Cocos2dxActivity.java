// Stand-in for the Cocos2d-x engine's game activity: a plain Activity whose empty content stands for the GL view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.activity = this;
        setContentView(new FrameLayout(this));
    }
}
