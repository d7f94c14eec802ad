/*
 * LinearLayoutManager that turns off predictive item animations and wraps layout, vertical
 * scrolling and both prefetch hooks in try/catch. It logs each caught exception through Logger,
 * with logTag and the app version name, and does not rethrow it. Layout and scroll failures use
 * the "Recycler_bug" type while prefetch failures use plain logCrash. Only the constructor that
 * takes a tag sets logTag.
 */
package com.meltezo.widget.baseRecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meltezo.commonutil.PackageUtils;
import com.meltezo.commonutil.log.Logger;

public class MeltezoLinearLayoutManager extends LinearLayoutManager {
    private String logTag;


    public MeltezoLinearLayoutManager(Context context, String _logTag) {
        super(context);
        this.logTag = _logTag;
    }
    /**
     * logTag is not assigned here or in the next constructor, so it stays null and the crash
     * messages contain "null" in its place.
     */
    public MeltezoLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MeltezoLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false skips RecyclerView's pre-layout pass for predictive item animations.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The IndexOutOfBounds message has no exception text, only the tag and version, e.g.
            // "IndexOutOfBoundsException_feed_" plus the version name.
            String msg = "IndexOutOfBoundsException_" + logTag +"_"+PackageUtils.getVersionName();
            Logger.logCrashWithType(e, logTag,msg, "Recycler_bug");
        } catch (Exception e) {
            String msg = e.getMessage()+ "_" + logTag +"_"+PackageUtils.getVersionName();
            Logger.logCrashWithType(e, logTag,msg, "Recycler_bug");
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stays 0 when the superclass throws, so that scroll step counts as consuming nothing.
        int result = 0;
        try {
            result = super.scrollVerticallyBy(dy, recycler, state);
        } catch(IndexOutOfBoundsException e){
            // The exception message is placed directly before logTag with no separator between
            // them.
            String msg = "scrollVerticallyBy_IndexOutOfBoundsException_" + e.getMessage() + logTag +"_"+PackageUtils.getVersionName();
            Logger.logCrashWithType(e, logTag,msg, "Recycler_bug");
        } catch (Exception e) {
            String msg = "scrollVerticallyBy_" + e.getMessage() + "_" + logTag +"_"+PackageUtils.getVersionName();
            Logger.logCrashWithType(e, logTag,msg, "Recycler_bug");
        }
        return result;
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // Prefetch exceptions are logged without a type and swallowed, so the frame goes on
        // without prefetching.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (Exception e) {
            String msg = "collectAdjacentPrefetchPositions_" + e.getMessage() + "_" + logTag +"_"+PackageUtils.getVersionName();
            Logger.logCrash(e, logTag, msg);
        }
    }

    @Override
    public void collectInitialPrefetchPositions(int adapterItemCount, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // Initial prefetch is guarded the same way, and its message prefix names this method.
        try {
            super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
        } catch (Exception e) {
            String msg = "collectInitialPrefetchPositions_" + e.getMessage() + "_" + logTag +"_"+PackageUtils.getVersionName();
            Logger.logCrash(e, logTag, msg);
        }
    }
}
