/*
 * Draws a four-slot bottom navigation bar inside a horizontal LinearLayout. Each slot has a Lottie
 * animation view, a static image and a label. Selection is styled in one of two modes. Local mode
 * uses the app's drawables and colors. Server mode starts once setBottomData succeeds; it takes
 * the default and checked colors from the TabRootBean and plays the chosen slot's animation.
 * changeClickViewStatus picks the mode by whether mTabBean is null. A tap on a slot only forwards
 * to the listener, so callers must call changeClickViewStatus themselves to move the highlight.
 */
package com.briretra.clock.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briretra.baseproject.bean.bottomtab.MenuIco;
import com.briretra.baseproject.bean.bottomtab.TabRootBean;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.MyLottieView;
import com.briretra.clock.R;
import com.briretra.clock.helper.ClickEventHelper;

import java.util.ArrayList;
import java.util.List;

public class MyNavigationBar extends LinearLayout implements View.OnClickListener {
    /**
     * Positions accepted by changeClickViewStatus. Both styling methods treat any value other than
     * 0, 1 or 2 as the fourth slot.
     */
    public static final int BOTTOM_INDEX_HOME = 0;
    public static final int BOTTOM_INDEX_MINE = 1;
    public static final int BOTTOM_INDEX_TOOL = 2;
    public static final int BOTTOM_INDEX_SETTING = 3;

    private LinearLayout mFirstLayout;
    private MyLottieView mFirstView;
    private ImageView mFirstView2;
    private TextView mFirstText;
    private LinearLayout mSecondLayout;
    private MyLottieView mSecondView;
    private ImageView mSecondView2;
    private TextView mSecondText;
    private LinearLayout mThirdLayout;
    private MyLottieView mThirdView;
    private ImageView mThirdView2;
    private TextView mThirdText;
    private LinearLayout mFourLayout;
    private MyLottieView mFourView;
    private ImageView mFourView2;
    private TextView mFourText;

    private ImageView mImageAdd;

    private OnTagClickListener mListener;

    private List<MyLottieView> mViewList;
    private Context mContext;

    private TabRootBean mTabBean;
    /**
     * Starts at -1 so the first setLocalBottomTab call, made from initLayout with the home
     * position, is not skipped as a repeat.
     */
    private int mLastPosition = -1; /* 上次选中的点 */
    /**
     * Server mode keeps its own last position. Its -1 start lets setBottomData apply the home
     * styling even though local mode has already marked home.
     */
    private int mLastSerPosition = -1;

    public MyNavigationBar(Context context) {
        this(context, null);
    }

    public MyNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // Runs after mContext is assigned, because inflation uses it.
        initLayout();
    }

    /**
     * 初始化布局及数据
     */
    private void initLayout() {
        setOrientation(LinearLayout.HORIZONTAL);
        // Attaching to this view makes the inflated children descendants of the bar, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(mContext).inflate(R.layout.my_navigation_bar, this, true);

        mFirstLayout = findViewById(R.id.first_layout);
        mFirstView = findViewById(R.id.first_view);
        mFirstView2 = findViewById(R.id.first_view2);
        mFirstText = findViewById(R.id.first_text);

        mSecondLayout = findViewById(R.id.second_layout);
        mSecondView = findViewById(R.id.second_view);
        mSecondView2 = findViewById(R.id.second_view2);
        mSecondText = findViewById(R.id.second_text);

        mThirdLayout = findViewById(R.id.third_layout);
        mThirdView = findViewById(R.id.third_view);
        mThirdView2 = findViewById(R.id.third_view2);
        mThirdText = findViewById(R.id.third_text);

        mFourLayout = findViewById(R.id.four_layout);
        mFourView = findViewById(R.id.four_view);
        mFourView2 = findViewById(R.id.four_view2);
        mFourText = findViewById(R.id.four_text);

        mViewList = new ArrayList<>();
        mViewList.add(mFirstView);
        mViewList.add(mSecondView);
        mViewList.add(mThirdView);
        mViewList.add(mFourView);

        mFirstLayout.setOnClickListener(this);
        mSecondLayout.setOnClickListener(this);
        mThirdLayout.setOnClickListener(this);
        mFourLayout.setOnClickListener(this);

        // No bean exists yet, so the default home selection is drawn in local mode.
        setLocalBottomTab(BOTTOM_INDEX_HOME);
    }

    public void setBottomData(TabRootBean bean) {
        mTabBean = bean;

        // Any exception here resets mTabBean to null. Examples are a null bean failing on
        // getMenuIco, or Color.parseColor rejecting a color string. The bar then keeps using local
        // styling from later changeClickViewStatus calls.
        try {
            MenuIco menuIco = mTabBean.getMenuIco();
            if(menuIco != null) {
                LogUtil.e("信息：" + menuIco.toString());
            }
            // Forces the home slot to be redrawn in server style once the bean is in place.
            setServerBottomTab(BOTTOM_INDEX_HOME);
        } catch (Exception e) {
            mTabBean = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener every tap is ignored, before the anti-shake check is even consulted.
        if (mListener == null) {
            return;
        }

        // When AntiShake.check reports true for this view id, the tap is dropped, which filters
        // rapid repeat clicks.
        if (AntiShake.check(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.first_layout:
                mListener.onFirstClick();
                break;

            case R.id.second_layout:
                mListener.onSecondClick();
                break;

            case R.id.third_layout:
                mListener.onThirdClick();
                break;

            case R.id.four_layout:
                mListener.onFourClick();
                break;

            default:
                break;
        }
    }

    /**
     * 根据指定的位置设置下方的按钮状态
     *
     * @param position
     */
    public void changeClickViewStatus(int position) {
        // A null mTabBean selects local styling. That covers the case where setBottomData was
        // never called and the case where it failed.
        if(mTabBean == null) {
            setLocalBottomTab(position);
        } else {
            setServerBottomTab(position);
        }
    }

    /**
     * 设置服务器端的底部按钮
     * @param position
     */
    private void setServerBottomTab(int position) {
        // Asking again for the current position does nothing: no restyling, no replayed animation
        // and no analytics event.
        if(mLastSerPosition == position) {
            return;
        }

        LogUtil.e("设置服务器的按钮");
        // The colors are read from the bean on every call and parsed with Color.parseColor, so
        // they must be strings that method accepts, such as "#RRGGBB".
        String defColor = mTabBean.getMenuFont().getColor();
        String selColor = mTabBean.getMenuFont().getColorChecked();
        mLastSerPosition = position;

        // Every slot is first reset to its static image and the default color, so only the branch
        // below leaves a slot highlighted.
        mFirstView.setVisibility(GONE);
        mFirstView2.setVisibility(VISIBLE);
        mFirstText.setTextColor(Color.parseColor(defColor));

        mSecondView.setVisibility(GONE);
        mSecondView2.setVisibility(VISIBLE);
        mSecondText.setTextColor(Color.parseColor(defColor));

        mThirdView.setVisibility(GONE);
        mThirdView2.setVisibility(VISIBLE);
        mThirdText.setTextColor(Color.parseColor(defColor));

        mFourView.setVisibility(GONE);
        mFourView2.setVisibility(VISIBLE);
        mFourText.setTextColor(Color.parseColor(defColor));

        // Example: position 2 reaches the third branch, which gives the label the checked color,
        // shows and plays the animation and hides the static image. Position 7 falls through to
        // the last branch and highlights the fourth slot.
        if(position == BOTTOM_INDEX_HOME) { /* 第一个 */
            mFirstText.setTextColor(Color.parseColor(selColor));
            mFirstView.setVisibility(VISIBLE);
            mFirstView.playAnimation();
            mFirstView2.setVisibility(GONE);
            // Each server-mode selection logs a click event through ClickEventHelper under
            // EVENT_MAIN_HOME, with a label per tab.
            ClickEventHelper.markTypeEvent(mContext, ClickEventHelper.EVENT_MAIN_HOME, "首页_快捷按钮");
        } else if(position == BOTTOM_INDEX_MINE) { /* 第二个 */
            mSecondText.setTextColor(Color.parseColor(selColor));
            mSecondView.setVisibility(VISIBLE);
            mSecondView.playAnimation();
            mSecondView2.setVisibility(GONE);
            ClickEventHelper.markTypeEvent(mContext, ClickEventHelper.EVENT_MAIN_HOME, "首页_底部栏_我的");
        } else if(position == BOTTOM_INDEX_TOOL) { /* 第三按钮 */
            mThirdText.setTextColor(Color.parseColor(selColor));
            mThirdView.setVisibility(VISIBLE);
            mThirdView.playAnimation();
            mThirdView2.setVisibility(GONE);
            ClickEventHelper.markTypeEvent(mContext, ClickEventHelper.EVENT_MAIN_HOME, "首页_底部栏_工具");
        } else { /* 设置 */
            mFourText.setTextColor(Color.parseColor(selColor));
            mFourView.setVisibility(VISIBLE);
            mFourView.playAnimation();
            mFourView2.setVisibility(GONE);
            ClickEventHelper.markTypeEvent(mContext, ClickEventHelper.EVENT_MAIN_HOME, "首页_底部栏_设置");
        }
    }

    /**
     * 设置本地的按钮
     * @param position
     */
    private void setLocalBottomTab(int position) {
        // As in server mode, a repeated position returns early. This mode keeps its own record of
        // the last position.
        if(mLastPosition == position) {
            return;
        }
        mLastPosition = position;

        // Local mode never shows the Lottie views. It only swaps each static image between its
        // normal and selected drawables.
        mFirstView.setVisibility(GONE);
        mFirstView2.setVisibility(VISIBLE);
        mSecondView.setVisibility(GONE);
        mSecondView2.setVisibility(VISIBLE);
        mThirdView.setVisibility(GONE);
        mThirdView2.setVisibility(VISIBLE);
        mFourView.setVisibility(GONE);
        mFourView2.setVisibility(VISIBLE);

        // All four images are reset to their normal drawables before the selected one is swapped
        // below.
        mFirstView2.setImageResource(R.drawable.icon_main_home_nor);
        mSecondView2.setImageResource(R.drawable.icon_calender_nor);
        mThirdView2.setImageResource(R.drawable.icon_tool_nor);
        mFourView2.setImageResource(R.drawable.icon_setting_nor);

        mFirstText.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_7f7f7f));
        mSecondText.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_7f7f7f));
        mThirdText.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_7f7f7f));
        mFourText.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_7f7f7f));

        // Only the matching slot gets the highlight color and its selected drawable. An unknown
        // position lands in the last branch.
        if(position == BOTTOM_INDEX_HOME) { /* 第一个 */
            mFirstText.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_19A3FF));
            mFirstView2.setImageResource(R.drawable.icon_main_home_sel);
        } else if(position == BOTTOM_INDEX_MINE) { /* 第二个 */
            mSecondText.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_19A3FF));
            mSecondView2.setImageResource(R.drawable.icon_calender_sel);
        } else if(position == BOTTOM_INDEX_TOOL) { /* 第三按钮 */
            mThirdText.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_19A3FF));
            mThirdView2.setImageResource(R.drawable.icon_tool_sel);
        } else { /* 设置 */
            mFourText.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_19A3FF));
            mFourView2.setImageResource(R.drawable.icon_setting_sel);
        }
    }

    /**
     * Replaces any previous listener. Passing null makes onClick ignore all taps.
     */
    public void setOnTagClickListener(OnTagClickListener listener) {
        this.mListener = listener;
    }


    /**
     * One callback per slot, in the same left-to-right order as the position constants.
     */
    public interface OnTagClickListener {
        void onFirstClick();
        void onSecondClick();
        void onThirdClick();
        void onFourClick();
    }
}
