// Stand-in for the fluct ad SDK's banner view (ad network): built with a media id, it holds one
// plain placeholder child.
package jp.co.voyagegroup.android.fluct.jar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FluctView extends FrameLayout {
	public FluctView(Context context, String mediaId) {
		super(context);
		TextView placeholder = new TextView(context);
		placeholder.setText("fluct banner " + mediaId + " (stand-in)");
		placeholder.setTextColor(Color.BLACK);
		placeholder.setBackgroundColor(0xFFFFB300);
		placeholder.setGravity(Gravity.CENTER);
		addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void destroy() {
		removeAllViews();
	}
}
