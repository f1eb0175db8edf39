/*
 * Keeps a stack of pages as child views tagged with their layout names, with the last child as the
 * visible top. showView brings a page to the top, inflating it once and reusing it later, and
 * hides the old top; removeTopView pops the top and shows the page below, but leaves a single
 * remaining child in place. replaceView swaps a tagged child at the same position. A page's
 * "img_back" view pops the stack when clicked.
 */
package com.welsatra.gamesdk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welsatra.gamesdk.tools.ResourceUtils;

public class UserCenterFrameLayout extends FrameLayout implements View.OnClickListener {
    public UserCenterFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public UserCenterFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View showView(String layoutName) {
        int res = ResourceUtils.getLayoutResId(layoutName);
        // An unknown layout name resolves to 0, so null is returned and the stack is left as it
        // was.
        if (res == 0) {
            return null;
        }
        View view = null;
        int viewCount = getChildCount();
        View childrenView = null;
        for (int i = 0; i < viewCount; i++) {
            childrenView = getChildAt(i);
            if (childrenView == null || childrenView.getTag() == null) {
                continue;
            }

            // Matches the first child whose tag text equals the layout name; untagged children are
            // skipped.
            if (childrenView.getTag().toString().equals(layoutName)) {
                view = childrenView;
                break;
            }
        }
        //隐藏最上层的view
        View topView = getLastView();
        // The old top is set to INVISIBLE, so it keeps its layout; if the requested page is
        // already on top, it is hidden here and shown again at the end.
        if (topView != null) {
            topView.setVisibility(View.INVISIBLE);
        }
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(res, this, false);
            view.setTag(layoutName);
            this.addView(view);
            // The back listener is attached only when the page is first inflated; reused pages
            // keep it.
            View imgBack = view.findViewById(ResourceUtils.getIdResId("img_back"));
            if (imgBack != null) {
                imgBack.setOnClickListener(this);
            }
        } else {
            // Removing and re-adding moves the existing page to the end, the top, keeping the same
            // view instance.
            this.removeView(view);
            this.addView(view);
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }

    public View getLastView() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public void onClick(View v) {
        removeTopView();
    }

    public void removeTopView() {
        int count = getChildCount();
        int index = count - 1;
        // An index of 0 means only one child is left, so the bottom page is never popped.
        if (index == 0) {
            return;
        }
        this.removeViewAt(index);
        // Restores visibility on the page that showView had made INVISIBLE.
        View topView = getLastView();
        if (topView != null) {
            topView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when no child carries the tag; otherwise the new view takes the old one's
     * position. Its tag is not set here, so showView finds it by name only if the caller tagged
     * it.
     */
    public boolean replaceView(String tag, View view) {
        int index = -1;
        int viewCount = getChildCount();
        View childrenView = null;
        for (int i = 0; i < viewCount; i++) {
            childrenView = getChildAt(i);
            if (childrenView == null || childrenView.getTag() == null) {
                continue;
            }

            if (childrenView.getTag().toString().equals(tag)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return false;
        }
        //移除View
        this.removeViewAt(index);
        this.addView(view, index);

        return true;
    }
}
