// Stand-in for RecyclerViewFlexibleDivider's HorizontalDividerItemDecoration: a coloured gap below rows.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;
    private final boolean mLast;

    private HorizontalDividerItemDecoration(Builder b) {
        mPaint.setColor(b.mColor);
        mSize = b.mSize;
        mLast = b.mLast;
    }

    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        return mLast || parent.getChildAdapterPosition(view) < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent, state) ? mSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (!hasDivider(v, parent, state)) continue;
            float top = v.getBottom() + v.getTranslationY();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mColor, mSize;
        private boolean mLast;

        /**
         * A builder given no colour gets colour 0 and size 0 in this stub, so no divider shows;
         * the library falls back to the theme's listDivider drawable.
         */
        public Builder(Context context) {
            mContext = context;
        }

        public Builder colorResId(int id) {
            mColor = mContext.getColor(id);
            return this;
        }

        public Builder showLastDivider() {
            mLast = true;
            return this;
        }

        public Builder sizeResId(int id) {
            mSize = mContext.getResources().getDimensionPixelSize(id);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
