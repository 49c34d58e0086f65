/*
 * Arranges its children left to right and wraps to a new row when the next child would not fit
 * inside the horizontal padding, and can fill itself with six fixed text tags. onMeasure works out
 * the size from each child's margin-inclusive size, and onLayout places the children row by row.
 * Both cast each child's params to MarginLayoutParams, which generateLayoutParams supplies.
 * initData builds the tags; a tap stores the tag's index, reports its label to the listener, and
 * recolours every tag.
 */
package com.lannora.huax.telecom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannora.huaxiang.telecom.activity.R;

/**
 * 类描述：自适应流式布局
 */
public class FlowLayout extends ViewGroup {


    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Index of the last tapped tag; it stays -1 until a tag is tapped.
     */
    private int position=-1;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context passed to the constructor.
     */
    private LayoutInflater mInflater = LayoutInflater.from(getContext());
    /**
     * Each tag's click handler calls this without a null check, so it has to be set before a tag
     * can be tapped.
     */
    private FlowLayout.OnFlowClickListener onFlowClickListener;
    /**
     * Example: width 300 with 10 padding on each side leaves 280; three 100-wide, 40-tall children
     * give a running sum of 100, 200, then 300 > 280. The third child starts a second row, so
     * maxWidth is 200 and maxHeight is 40 + 40 = 80.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int cCount = getChildCount();
        int cWidth = 0;
        int cHeight = 0;

        int maxWidth = 0;//记录每行最大的宽度
        int maxHeight = 0;//排列的高度

        MarginLayoutParams marginLayoutParams = null;

        int iPadding = getPaddingLeft() + getPaddingRight();
        int cWidthSum = 0;
        for (int i = 0; i < cCount; i++) {
            View childShow = getChildAt(i);

            // Each child is measured with the parent's own specs, so a child may be as wide as the
            // whole available width.
            measureChild(childShow, widthMeasureSpec, heightMeasureSpec);
            marginLayoutParams = (MarginLayoutParams) childShow.getLayoutParams();
            // Margins are part of the width and height so that rows leave room for them.
            cWidth = childShow.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            cHeight = childShow.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;

            //累加宽度 如果大于可用宽度则累加高度 并换新行 高度取当前高度，每一行宽度取最大宽度赋给 记录每行最大的宽度
            cWidthSum += cWidth;
            // The running sum is compared with the width inside the padding. If the spec size is
            // 0, every child starts a new row and adds its height.
            if (cWidthSum > sizeWidth - iPadding) {
                // The height added is that of the child starting the new row; the last child adds
                // its height again below, so each row is counted once.
                maxHeight += cHeight;
                maxWidth = Math.max(maxWidth, cWidth);
                cWidthSum = cWidth;
            } else {
                maxWidth = Math.max(maxWidth, cWidthSum);
            }
            if (i == cCount - 1) {//最后一个 要累加高度
                maxHeight += cHeight;
            }
        }

        // EXACTLY takes the given size; any other mode uses the content size plus padding.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : maxWidth + iPadding, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : maxHeight + getPaddingTop() + getPaddingBottom());

    }

    /**
     * view内所有控件进行定位的
     * changed 当child或它的child大小发生变化时设置为true
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Walks the children once, keeping the right (cr) and bottom (cb) edges of the previous
        // child. cr starts at the left padding, so the first child sits at paddingLeft +
        // leftMargin. Example: width 300, padding 10, margins 0, children 120 wide. The first two
        // children fit at left 10 and 130. The third would reach 370 > 290, so it wraps to left
        // 10.
        int cCount = getChildCount();
        MarginLayoutParams marginLayoutParams;
        int cl = 0;//child的左边位置
        int ct = 0;//child的上边位置
        int cr = getPaddingLeft();//child的右边位置（含右边距）
        int cb = 0;//child的底边位置（含下边距）
        int cwidth = 0;//childView的宽度
        int cheight = 0;// childView的高度
        int iWidth = getWidth();//控件宽度
        boolean isFirtst = true;//是否第一行
        int ctOld = 0;//当前行的起始高度（上一行最后一个child的底边）
        for (int i = 0; i < cCount; i++) {
            View childShow = getChildAt(i);
            marginLayoutParams = (MarginLayoutParams) childShow.getLayoutParams();
            cwidth = childShow.getMeasuredWidth();
            cheight = childShow.getMeasuredHeight();
            // Wraps when this child plus its right margin would run past the right padding.
            if (cr + cwidth + marginLayoutParams.rightMargin > iWidth - getPaddingRight()) {//换行
                // A wrapped row's top is cb, the bottom edge (margin included) of the previous
                // child. ctOld keeps that value so later children in the same row share the top.
                cl = getPaddingLeft() + marginLayoutParams.leftMargin;
                ct = marginLayoutParams.topMargin + cb;
                ctOld = cb;
                isFirtst = false;
            } else {
                cl = cr + marginLayoutParams.leftMargin;
                // Only the first row starts below the top padding; later rows start from ctOld.
                if (isFirtst) {//第一行
                    ct = getPaddingTop() + marginLayoutParams.topMargin;
                } else {//第一行以下
                    ct = ctOld + marginLayoutParams.topMargin;
                }
            }
            // cr and cb include the margins and carry into the next child's placement and wrap
            // test.
            cr = cl + cwidth + marginLayoutParams.rightMargin;
            cb = ct + cheight + marginLayoutParams.bottomMargin;
            childShow.layout(cl, ct, cr, cb);
        }
    }

    /**
     * Children inflated with this view as parent, as in initData, get MarginLayoutParams, so the
     * casts in onMeasure and onLayout hold.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
    /**
     * Clears any current children and rebuilds the tags, so calling it again never duplicates
     * them. Each tag's root view gets its list index as id, so setFlowLayoutColor can find it
     * again.
     */
    public void initData(final Context mContext){
        removeAllViewsInLayout();
        final String[] list = {"账号", "功能", "服务建议", "注册", "界面显示异常", "其他"};
        for (int i = 0; i < list.length; i++) {
            View view = mInflater.inflate(R.layout.flowlayout_tv, this, false);
            TextView tvContent = (TextView) view.findViewById(R.id.tv);
            // The loop index is copied into a final local so the anonymous listener keeps its own
            // value.
            final int finalI = i;
            tvContent.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    position = finalI;
                    onFlowClickListener.getTypeName(list[position]);
                    // The count 6 matches the six labels, so all tags are recoloured: the tapped
                    // one gets the red background, the rest grey.
                    setFlowLayoutColor(6,position);
                }
            });
            tvContent.setText(list[i]);
            // Ids 0 to 5 follow the label order; setFlowLayoutColor relies on them.
            view.setId(i);
            addView(view);
        }

    }
    /**
     * Looks up each tag by its id from 0 to count - 1 and gives only the one equal to id the red
     * background.
     */
    private void setFlowLayoutColor(int count,int id){
        for(int i=0;i<count;i++){
            if(id==i){
                findViewById(i).setBackground(getResources().getDrawable(R.drawable.but_bg_red1));
            }else{
                findViewById(i).setBackground(getResources().getDrawable(R.drawable.but_bg_gray1));
            }
        }

    }
    /**
     * 流式布局item点击
     */
    public void setOnFlowClickListener(OnFlowClickListener onFlowClickListener){
        this.onFlowClickListener = onFlowClickListener;
    }
    /**
     * Receives the label text of the tapped tag.
     */
    public interface OnFlowClickListener{
        void getTypeName(String typeName);
    }
}
