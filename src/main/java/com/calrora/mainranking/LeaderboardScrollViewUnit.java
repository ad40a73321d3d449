/*
 * Shows one stage's leaderboard as a vertically scrolling list that is painted by hand instead of
 * built from child row views. The constructor nests a FrameLayout in the ScrollView with a
 * LeaderboardScrollDrawView inside it; that view's onDraw calls back into gameDraw here.
 * setLeaderboard turns a JSON array of entries into reusable LeadreboardCell objects and may
 * highlight or append the player's own row. It then sets the cell count, which resizes the draw
 * view and so the scroll range, and scrolls to that row. onDestroy tears all of this down and must
 * come last.
 */
package com.calrora.mainranking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.calrora.custom.MyDraw;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardScrollViewUnit extends ScrollView {

    /**
     * Order matters: the draw view must exist before refreshCellCount, because setCellCount reads
     * and changes its layout params. contentHeight starts equal to height, so the initial scroll
     * range is 0. One LayoutParams instance is passed to both addView calls, so the two views
     * share it, and the height later set on it in setCellCount applies to the content layout too.
     */
    public LeaderboardScrollViewUnit(Context context, float _cellHeight, short _type, float _offsetX, float _offsetY, float _width, float _height, float _zoomrate, RankingViewUnit _rankingViewUnit, AppDelegate _appDelegate) {
        super(context);

        appDelegate = _appDelegate;

        rankingViewUnit = _rankingViewUnit;

        leaderboardType = _type;

        offsetX = _offsetX;
        offsetY = _offsetY;
        width = _width;
        height = _height;

        stageIndex = -1;

        contentHeight = height;
        scrollOffsetMaxY = (float) (contentHeight - height);
        zoomRate = _zoomrate;

        FrameLayout.LayoutParams contentViewLayoutParams = new FrameLayout.LayoutParams((int) width, (int) height);
        contentViewLayoutParams.leftMargin = (int) ((0.0f) * zoomRate);
        contentViewLayoutParams.topMargin = (int) ((0.0f) * zoomRate);
        contentViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        contentViewLayout = new FrameLayout(context);
        contentViewLayout.setClipChildren(false);
        contentViewLayout.setBackgroundColor(Color.TRANSPARENT);
        LeaderboardScrollViewUnit.this.addView(contentViewLayout, contentViewLayoutParams);

        leaderboardScrollDrawView = new LeaderboardScrollDrawView(context, width, height, zoomRate, this);
        leaderboardScrollDrawView.setBackgroundColor(Color.TRANSPARENT);
        leaderboardScrollDrawView.setVisibility(View.VISIBLE);
        contentViewLayout.addView(leaderboardScrollDrawView, contentViewLayoutParams);

        cellHeight = _cellHeight;
        cellOffsetMaxY = 0.0f;
        cellCount = 0;
        cellDisplayCount = 0;
        offsetCellIndex = -1;
        // Starts with zero cells, so until setLeaderboard runs, gameDraw shows the no-record
        // label.
        refreshCellCount();

        leadreboardCellArrayList = new ArrayList<LeadreboardCell>();

        rankOffsetY = 0.0f;

        // Row height for cell placement and for the scroll target: 30 units for type 1 and 50 for
        // any other type, times zoomRate. It is kept apart from cellHeight, which sizes the
        // content.
        if(leaderboardType == 1) {
            cell_view_height = (float)(30.0f * zoomRate);
        }
        else {
            cell_view_height = (float)(50.0f * zoomRate);
        }

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        noRecordLabelString = appDelegate.getResources().getString(R.string.NoRecord);
        noRecordLabelTypeface = Typeface.DEFAULT_BOLD;
        noRecordLabelFontSize = (float)(20.0f * zoomRate);
        noRecordLabelColor0 = 0xffaaaaaa;
        noRecordLabelStroke1Width = (float)(0.0f * zoomRate);
        noRecordLabelColor1 = 0x00000000;
        noRecordLabelStroke2Width = (float)(0.0f * zoomRate);
        noRecordLabelColor2 = 0x00000000;

        textPaint.setTypeface(noRecordLabelTypeface);
        textPaint.setTextSize(noRecordLabelFontSize);

        // Centres the label horizontally by its measured width, e.g. width 300 and text width 100
        // give an x of 100. The baseline goes half a font size below the vertical middle, so the
        // text sits roughly centred.
        noRecordLabelOffsetX = (float) (width - textPaint.measureText(noRecordLabelString)) / 2.0f;
        noRecordLabelOffsetY = (float) (height / 2.0f) + (noRecordLabelFontSize * 0.5f);
    }

    /**
     * Negative counts become 0. contentHeight is count × cellHeight but never less than the
     * visible height, so neither scroll limit goes below 0. Example: cellHeight 50 and height 300
     * with 10 cells give contentHeight 500, scrollOffsetMaxY 200 and cellOffsetMaxY 450. With 3
     * cells, 150 is raised to 300 and both limits are 0.
     */
    public void setCellCount(int _cellCount) {
        cellCount = _cellCount;
        if(cellCount < 0) {
            cellCount = 0;
        }

        contentHeight = (float) (cellCount * cellHeight);
        if(contentHeight < height) {
            contentHeight = height;
        }
        scrollOffsetMaxY = (float)(contentHeight - height);
        if(scrollOffsetMaxY <= 0.0f) {
            scrollOffsetMaxY = 0.0f;
        }
        cellOffsetMaxY = (float) (contentHeight - cellHeight);
        if(cellOffsetMaxY <= 0.0f) {
            cellOffsetMaxY = 0.0f;
        }

        // Making the draw view as tall as contentHeight is what gives the ScrollView its scroll
        // range.
        FrameLayout.LayoutParams leaderboardScrollDrawViewLayoutParams = (FrameLayout.LayoutParams) leaderboardScrollDrawView.getLayoutParams();
        leaderboardScrollDrawViewLayoutParams.height = (int)contentHeight;
        leaderboardScrollDrawView.setLayoutParams(leaderboardScrollDrawViewLayoutParams);
    }

    public void refreshCellCount() {
        setCellCount(0);
        // Rows that fit in the viewport plus 2, truncated, e.g. height 300 and cellHeight 50 give
        // 8.
        cellDisplayCount = (short) (int) ((float) (height / cellHeight) + (float) (2.0f));
    }

    /**
     * The last index of a window of cellDisplayCount rows starting at offsetCellIndex, clamped to
     * 0..cellCount. Example: offsetCellIndex -1, 8 displayable rows and 5 cells give 7, clamped to
     * 5.
     */
    protected int getOffsetCellEndIndex() {
        int offsetCellEndIndex = offsetCellIndex + cellDisplayCount;
        if(offsetCellEndIndex < 0) {
            offsetCellEndIndex = 0;
        }
        else if(offsetCellEndIndex > cellCount) {
            offsetCellEndIndex = cellCount;
        }
        return offsetCellEndIndex;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
    }

    /**
     * Resets hidden on every cached cell first; each row filled in below sets it back to false.
     * Everything else, including the count update and the scroll, runs only while appDelegate and
     * its defaultSharedPreferences are non-null.
     */
    public void setLeaderboard(String _leaderboardString, short _stageIndex){
        if(leadreboardCellArrayList != null) {

            // Counts the entries that parsed as objects; it becomes the cell count and the slot
            // for an appended own row.
            int isrealcount = 0;

            LeadreboardCell leadreboardCell;
            for (int i = 0; i < leadreboardCellArrayList.size(); i++) {
                leadreboardCell = leadreboardCellArrayList.get(i);
                if(leadreboardCell != null) {
                    leadreboardCell.hidden = true;
                }
            }

            if(appDelegate != null) {
                if (appDelegate.defaultSharedPreferences != null) {

                    rankOffsetY = 0.0f;

                    // A null or empty string, or text that is not a JSON array, leaves the count
                    // at 0, so the no-record label is drawn.
                    String m_leadreboardString = _leaderboardString;
                    if(m_leadreboardString == null) {
                        m_leadreboardString = "";
                    }
                    if(m_leadreboardString.length() > 0) {
                        JSONArray leadreboardJsonsArray = null;
                        try {
                            leadreboardJsonsArray = new JSONArray(m_leadreboardString);
                        } catch (JSONException e) {
                        }
                        if (leadreboardJsonsArray != null) {

                            Boolean inTopleaderboardF = false;

                            // The player's stored best score and rank for this stage, keyed by the
                            // stage index. They default to 0 and -1 when nothing is stored, and
                            // are used to spot or append the player's own row.
                            int self_high_score = appDelegate.defaultSharedPreferences.getInt("stage_"+(int)_stageIndex+"_top_rank_high_score", 0);
                            int self_stage_rank = appDelegate.defaultSharedPreferences.getInt("stage_"+(int)_stageIndex+"_top_rank", -1);
                            String device_id = appDelegate.getDeviceID();

                            JSONObject stageLeaderboardDictionary;
                            int _rank,  _score;
                            Boolean isSelfF;
                            String nameString, _rankString, _scoreString, dateString, deviceIDString;
                            for (int i = 0; i < leadreboardJsonsArray.length(); i++) {
                                stageLeaderboardDictionary = null;
                                try {
                                    stageLeaderboardDictionary = (JSONObject) leadreboardJsonsArray.getJSONObject(i);
                                } catch (JSONException e) {
                                }
                                if (stageLeaderboardDictionary != null) {
                                    // Cells are created lazily and reused by index on later calls.
                                    // Each is placed at y = 1 unit plus cell_view_height × index,
                                    // e.g. index 2 with 30-unit rows at zoom 1 sits at y 61.
                                    if (i >= leadreboardCellArrayList.size()) {
                                        leadreboardCell = new LeadreboardCell(leaderboardType, width, height, zoomRate, (float) (0.0f * zoomRate), (float) ((1.0f * zoomRate) + (cell_view_height * i)), width, cell_view_height, appDelegate);
                                        leadreboardCellArrayList.add(leadreboardCell);
                                    }
                                    if (i < leadreboardCellArrayList.size()) {
                                        leadreboardCell = leadreboardCellArrayList.get(i);
                                        if (leadreboardCell != null) {
                                            if (leaderboardType == (short) 1) {
                                                _rank = -1;
                                                nameString = "";
                                                dateString = "";
                                                _score = 0;
                                                _scoreString = "";
                                                try {
                                                    // A missing "s" leaves the score at 0. A non-numeric
                                                    // value throws NumberFormatException out of this
                                                    // method, because only JSONException is caught.
                                                    _scoreString = stageLeaderboardDictionary.getString("s");
                                                } catch (JSONException e) {
                                                }
                                                if (_scoreString.length() > 0) {
                                                    _score = Integer.parseInt(_scoreString);
                                                } else {
                                                    _score = 0;
                                                }

                                                try {
                                                    nameString = stageLeaderboardDictionary.getString("n");
                                                } catch (JSONException e) {
                                                }
                                                // A missing "r" leaves the rank at -1.
                                                try {
                                                    _rankString = stageLeaderboardDictionary.getString("r");
                                                } catch (JSONException e) {
                                                    _rankString = "";
                                                }
                                                if (_rankString.length() > 0) {
                                                    _rank = Integer.parseInt(_rankString);
                                                }

                                                isSelfF = false;
                                                // Only the first entry whose score equals the stored
                                                // best and whose "d" equals this device's ID counts
                                                // as the player. inTopleaderboardF blocks further
                                                // matches and also stops the extra own row from
                                                // being appended. Example: stored best 1200 with
                                                // entries scoring 1500 and then 1200 from this
                                                // device highlights the second row.
                                                if(inTopleaderboardF == false && self_high_score == _score) {
                                                    deviceIDString = "";
                                                    try {
                                                        deviceIDString = stageLeaderboardDictionary.getString("d");
                                                    } catch (JSONException e) {
                                                    }
                                                    if(device_id.equals(deviceIDString) == true) {
                                                        isSelfF = true;
                                                        inTopleaderboardF = true;
                                                    }
                                                }

                                                leadreboardCell.setWithScore(_score, nameString, _rank);

                                                // Rows alternate between two background colours by
                                                // their position in the array.
                                                if ((i % 2) == 0) {
                                                    leadreboardCell.backViewColor0 = 0xfffffff0;
                                                } else {
                                                    leadreboardCell.backViewColor0 = 0xfff2f2f2;
                                                }

                                                if(isSelfF == true) {
                                                    // The rank text is recoloured only for ranks above
                                                    // 2; ranks 0 to 2 keep the cell's own rank styling.
                                                    if(_rank > 2) {
                                                        leadreboardCell.rankLabelColor0 = 0xffffff00;
                                                        leadreboardCell.rankLabelStroke1Width = (float)(3.0f * zoomRate);
                                                        leadreboardCell.rankLabelColor1 = 0xff000000;
                                                        leadreboardCell.rankLabelStroke2Width = (float)(0.0f * zoomRate);
                                                        leadreboardCell.rankLabelColor2 = 0x00000000;
                                                    }
                                                    leadreboardCell.nameLabelColor0 = 0xffffff00;
                                                    leadreboardCell.nameLabelStroke1Width = (float)(3.0f * zoomRate);
                                                    leadreboardCell.nameLabelColor1 = 0xff000000;
                                                    leadreboardCell.nameLabelStroke2Width = (float)(0.0f * zoomRate);
                                                    leadreboardCell.nameLabelColor2 = 0x00000000;
                                                    leadreboardCell.scoreLabelColor0 = 0xffffff00;
                                                    leadreboardCell.scoreLabelStroke1Width = (float)(3.0f * zoomRate);
                                                    leadreboardCell.scoreLabelColor1 = 0xff000000;
                                                    leadreboardCell.scoreLabelStroke2Width = (float)(0.0f * zoomRate);
                                                    leadreboardCell.scoreLabelColor2 = 0x00000000;

                                                    // The top of the player's row in content
                                                    // coordinates, e.g. the fourth parsed entry (count
                                                    // 3) with 30-unit rows at zoom 1 gives 90.
                                                    rankOffsetY = (float) (isrealcount * cell_view_height);
                                                }

                                                leadreboardCell.hidden = false;
                                            }
                                            else {
                                                // Other types show the date field "da" in the name
                                                // slot and never highlight a row.
                                                _rank = -1;
                                                _score = 0;
                                                _scoreString = "";
                                                try {
                                                    _scoreString = stageLeaderboardDictionary.getString("s");
                                                } catch (JSONException e) {
                                                }
                                                if (_scoreString.length() > 0) {
                                                    _score = Integer.parseInt(_scoreString);
                                                } else {
                                                    _score = 0;
                                                }

                                                dateString = "";
                                                try {
                                                    dateString = stageLeaderboardDictionary.getString("da");
                                                } catch (JSONException e) {
                                                }

                                                _rankString = "";
                                                try {
                                                    _rankString = stageLeaderboardDictionary.getString("r");
                                                } catch (JSONException e) {
                                                }
                                                if (_rankString.length() > 0) {
                                                    _rank = Integer.parseInt(_rankString);
                                                }

                                                leadreboardCell.setWithScore(_score, dateString, _rank);

                                                if ((i % 2) == 0) {
                                                    leadreboardCell.backViewColor0 = 0xfffffff0;
                                                }
                                                else {
                                                    leadreboardCell.backViewColor0 = 0xfff2f2f2;
                                                }

                                                leadreboardCell.hidden = false;
                                            }
                                        }
                                    }

                                    isrealcount ++;
                                }
                            }

                            // Appends the player's row below the list, using the stored score,
                            // rank and player name. This happens only for type 1, a stored score
                            // above 0 and rank of 0 or more, and no match in the list. The count
                            // rises only if a cell exists at that slot.
                            if(leaderboardType == 1 && self_high_score > 0 && self_stage_rank >= 0 && inTopleaderboardF == false) {
                                if (isrealcount >= leadreboardCellArrayList.size()) {
                                    leadreboardCell = new LeadreboardCell(leaderboardType, width, height, zoomRate, (float) (0.0f * zoomRate), (float) ((1.0f * zoomRate) + (cell_view_height * isrealcount)), width, cell_view_height, appDelegate);
                                    leadreboardCellArrayList.add(leadreboardCell);
                                }
                                if (isrealcount < leadreboardCellArrayList.size()) {
                                    leadreboardCell = leadreboardCellArrayList.get(isrealcount);
                                    if (leadreboardCell != null) {
                                        nameString = "";
                                        if(appDelegate != null) {
                                            nameString = appDelegate.getPlayerName();
                                        }

                                        leadreboardCell.setWithScore(self_high_score, nameString, self_stage_rank);

                                        leadreboardCell.hidden = false;

                                        if ((isrealcount % 2) == 0) {
                                            leadreboardCell.backViewColor0 = 0xfffffff0;
                                        } else {
                                            leadreboardCell.backViewColor0 = 0xfff2f2f2;
                                        }

                                        if (self_stage_rank > 2) {
                                            leadreboardCell.rankLabelColor0 = 0xffffff00;
                                            leadreboardCell.rankLabelStroke1Width = (float) (3.0f * zoomRate);
                                            leadreboardCell.rankLabelColor1 = 0xff000000;
                                            leadreboardCell.rankLabelStroke2Width = (float) (0.0f * zoomRate);
                                            leadreboardCell.rankLabelColor2 = 0x00000000;
                                        }
                                        leadreboardCell.nameLabelColor0 = 0xffffff00;
                                        leadreboardCell.nameLabelStroke1Width = (float) (3.0f * zoomRate);
                                        leadreboardCell.nameLabelColor1 = 0xff000000;
                                        leadreboardCell.nameLabelStroke2Width = (float) (0.0f * zoomRate);
                                        leadreboardCell.nameLabelColor2 = 0x00000000;
                                        leadreboardCell.scoreLabelColor0 = 0xffffff00;
                                        leadreboardCell.scoreLabelStroke1Width = (float) (3.0f * zoomRate);
                                        leadreboardCell.scoreLabelColor1 = 0xff000000;
                                        leadreboardCell.scoreLabelStroke2Width = (float) (0.0f * zoomRate);
                                        leadreboardCell.scoreLabelColor2 = 0x00000000;

                                        rankOffsetY = (float) (isrealcount * cell_view_height);
                                    }
                                    isrealcount ++;
                                }
                            }
                        }
                    }

                    // The count includes any appended own row, so content height and scroll range
                    // cover it.
                    setCellCount(isrealcount);

                    scrollOffsetMaxY = (float)(contentHeight - height);
                    // Clamps the target so the view cannot scroll past the content. Example: 12
                    // rows with cellHeight 50 and height 300 give a limit of 300, so a row at 500
                    // scrolls only to 300.
                    if (rankOffsetY >= (float) scrollOffsetMaxY) {
                        rankOffsetY = (float) scrollOffsetMaxY;
                    }

                    leaderboardScrollDrawView.invalidate();

                    // ScrollView clamps scrollTo to the child's laid-out height, so a call before
                    // the resized draw view is laid out can land short. doRankOffsetY applies the
                    // stored offset again.
                    scrollTo(0, (int) rankOffsetY);
                }
            }
        }
    }

    /**
     * Schedules a redraw that reaches gameDraw through the draw view's onDraw.
     */
    public void doleaderboardScrollDrawViewDraw() {
        leaderboardScrollDrawView.invalidate();

    }

    public void doRankOffsetY() {
        scrollTo(0, (int) rankOffsetY);
    }

    // ondraw
    public void gameDraw(Canvas canvas) {

        Paint bitmapPaint = new Paint();
        bitmapPaint.setColor(Color.WHITE);
        canvas.drawRect(0.0f, 0.0f, width, contentHeight, bitmapPaint);

        LeadreboardCell leadreboardCell;

        Boolean noRecordF = true;
        // A null list (after onDestroy) or a zero count falls back to the label.
        if(leadreboardCellArrayList != null && cellCount > 0) {
            noRecordF = false;
        }

        if(noRecordF == true) {
            MyDraw.drawStrokeText(canvas, noRecordLabelOffsetX, noRecordLabelOffsetY, noRecordLabelTypeface, noRecordLabelString, noRecordLabelFontSize, noRecordLabelColor0, noRecordLabelStroke1Width, noRecordLabelColor1, noRecordLabelStroke2Width, noRecordLabelColor2);
        }
        else {
            for (int i = 0; i < cellCount; i++) {
                if (i < leadreboardCellArrayList.size()) {
                    leadreboardCell = leadreboardCellArrayList.get(i);
                    if (leadreboardCell != null) {
                        leadreboardCell.gameDraw(canvas);
                    }
                }
            }
        }
    }

    /**
     * Must be the last call. setCellCount, doleaderboardScrollDrawViewDraw and setLeaderboard's
     * redraw dereference leaderboardScrollDrawView, which is null afterward, though setLeaderboard
     * itself stops at the null list.
     */
    public void onDestroy() {
        LeadreboardCell leadreboardCell;

        if (leadreboardCellArrayList != null) {
            // Destroys cells from the front until the list is empty, so each cell gets onDestroy
            // once before its reference is dropped.
            while (true) {
                if (leadreboardCellArrayList.size() > 0) {
                    leadreboardCell = leadreboardCellArrayList.get(0);
                    if (leadreboardCell != null) {
                        leadreboardCell.onDestroy();
                    }
                    leadreboardCellArrayList.remove(0);
                } else {
                    break;
                }
            }

            leadreboardCellArrayList.clear();
            leadreboardCellArrayList = null;
        }

        if(leaderboardScrollDrawView != null) {
            // Cuts the draw view's link back to this unit before the views are detached.
            leaderboardScrollDrawView.onDestroy();
            leaderboardScrollDrawView = null;
        }

        if(contentViewLayout != null) {
            contentViewLayout.removeAllViews();
            contentViewLayout = null;
        }

        leadreboardJsonsArray = null;

        LeaderboardScrollViewUnit.this.removeAllViews();

        rankingViewUnit = null;
        appDelegate = null;
    }

    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float width = 0.0f;
    public float height = 0.0f;
    /**
     * Never below height, so scrollOffsetMaxY stays at 0 or more.
     */
    private float contentHeight = 0.0f;
    public float scrollOffsetMaxY = 0.0f;
    public float zoomRate = 1.0f;

    public short stageIndex = (short)-1;

    FrameLayout contentViewLayout = null;
    LeaderboardScrollDrawView leaderboardScrollDrawView = null;

    /**
     * Sizes the content and scroll range; cell placement and rankOffsetY use cell_view_height
     * instead.
     */
    private float cellHeight = 0.0f;
    private float cellOffsetMaxY = 0.0f;
    private int cellCount = 0;
    private int cellDisplayCount = 0;
    /**
     * Starts at -1 and nothing here changes it, so getOffsetCellEndIndex uses cellDisplayCount - 1
     * before clamping.
     */
    private int offsetCellIndex = -1;

    public float backRectViewOffsetX = 0.0f;
    public float backRectViewOffsetY = 0.0f;
    public float backRectViewWidth = 0.0f;
    public float backRectViewHeight = 0.0f;;
    public float backRectViewRadius = 20.0f;

    private AppDelegate appDelegate;

    /**
     * The no-record label defaults below are replaced in the constructor by a grey, stroke-free,
     * bold style scaled by zoomRate.
     */
    Typeface noRecordLabelTypeface;
    public String noRecordLabelString = "";
    public float noRecordLabelFontSize = 26.0f;
    public int noRecordLabelColor0 = 0xffffff00;
    public float noRecordLabelStroke1Width = 5.0f;
    public int noRecordLabelColor1 = 0xff000000;
    public float noRecordLabelStroke2Width = 7.5f;
    public int noRecordLabelColor2 = 0xffcccccc;
    public float noRecordLabelOffsetX = 0.0f;
    public float noRecordLabelOffsetY = 8.0f;

    private JSONArray leadreboardJsonsArray = null;

    /**
     * Grows to the longest list shown so far and is reused; only the first cellCount entries are
     * drawn.
     */
    public ArrayList<LeadreboardCell> leadreboardCellArrayList = null;

    public short leaderboardType = 0;

    private RankingViewUnit rankingViewUnit;

    /**
     * Scroll target set by setLeaderboard: 0 unless the player's row was found or appended, and
     * clamped to scrollOffsetMaxY.
     */
    public float rankOffsetY = 0.0f;

    public float cell_view_height = 30.0f;
}
