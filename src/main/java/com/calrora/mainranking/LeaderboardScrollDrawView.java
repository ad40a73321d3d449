/*
 * Hosts the leaderboard drawing: its onDraw passes the canvas to the LeaderboardScrollViewUnit
 * given at construction, which paints the rows, and onDestroy cuts that link so later redraws
 * paint nothing.
 */
package com.calrora.mainranking;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.calrora.tknattou.AppDelegate;

public class LeaderboardScrollDrawView extends View {

    public LeaderboardScrollDrawView(Context context, float _finalwidth, float _finalheight, float _zoomrate, LeaderboardScrollViewUnit _leaderboardScrollViewUnit) {
        super(context);

        appDelegate = (AppDelegate)(context.getApplicationContext());

        leaderboardScrollViewUnit = _leaderboardScrollViewUnit;
        finalWidth = _finalwidth;
        finalHeight = _finalheight;
        zoomRate = _zoomrate;
    }

    // ondraw
    @Override
    protected void onDraw(Canvas canvas) {
        // Null after onDestroy, so a redraw queued before teardown draws nothing instead of
        // reaching a destroyed unit.
        if(leaderboardScrollViewUnit != null) {
            leaderboardScrollViewUnit.gameDraw(canvas);
        }
    }

    /**
     * Called from the owning unit's own teardown, which then drops its reference to this view.
     */
    public void onDestroy() {
        leaderboardScrollViewUnit = null;
        appDelegate = null;
    }

    private float finalWidth = 0.0f;
    private float finalHeight = 0.0f;
    private float zoomRate = 1.0f;

    private LeaderboardScrollViewUnit leaderboardScrollViewUnit;
    private AppDelegate appDelegate;

    private boolean drawFlag = false;

    private boolean drawingFlag = false;
}
