// Stand-in for DanmakuFlameMaster's DanmakuView (not served): the called members only; it shows while resumed.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DanmakuView extends View {

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resume() {
        setVisibility(VISIBLE);
    }

    public void pause() {
        setVisibility(INVISIBLE);
    }
}
