/*
 * RecyclerView decoration that draws one divider drawable below each attached child, spanning the
 * list's width inside its left and right padding. Drawing happens in onDrawOver, so the dividers
 * sit on top of item content.
 */
package com.example.myapplication.util;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecorator extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    public DividerItemDecorator(Drawable mDivider)
    {
        this.mDivider=mDivider;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height; for example, bottom 200, margin 8 and height 2 give bounds from
            // 208 to 210.
            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

            mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);

            // For the adapter's last item, when dividerBottom exceeds the list's getBottom, the
            // bottom padding becomes the difference; for example, 1210 against 1200 sets it to 10.
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount()-1 && parent.getBottom()<dividerBottom) {
                parent.setPadding(parent.getPaddingLeft(),parent.getPaddingTop(),parent.getPaddingRight(),dividerBottom-parent.getBottom());
            }
            mDivider.draw(c);
        }
    }
}
