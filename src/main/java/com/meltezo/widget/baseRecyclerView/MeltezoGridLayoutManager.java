/*
 * GridLayoutManager that turns off predictive item animations and wraps layout, horizontal
 * scrolling and both prefetch hooks in try/catch. It logs each caught exception through Logger,
 * with logTag and PackageUtils.getVersionName() in the message, and does not rethrow it. Layout
 * and scroll failures carry the "Recycler_bug" type while prefetch failures use plain logCrash.
 * canScrollVertically defers to the superclass only while verticalScrollEnabled is true.
 */
package com.meltezo.widget.baseRecyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meltezo.commonutil.PackageUtils;
import com.meltezo.commonutil.log.Logger;

public class MeltezoGridLayoutManager extends GridLayoutManager{

    /**
     * Starts true; while false, canScrollVertically returns false whatever the orientation.
     */
    private boolean               verticalScrollEnabled = true;

    /**
     * Goes into every crash message; if it is null, string concatenation writes the text "null" in
     * its place.
     */
    private String logTag;

    public MeltezoGridLayoutManager(Context context, int spanCount, String _logTag){
        super(context,spanCount);
        this.logTag = _logTag;
    }

    public MeltezoGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, String _logTag){
        super(context,spanCount,orientation,reverseLayout);
        this.logTag =  _logTag;
    }

    public MeltezoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, String _logTag){
        super(context,attrs,defStyleAttr,defStyleRes);
        this.logTag =  _logTag;
    }

    @Override
    public boolean canScrollVertically() {
        if (verticalScrollEnabled) {
            return super.canScrollVertically();
        }
        return false;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false skips the pre-layout pass that RecyclerView would run for predictive
        // item animations.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            String msg = "IndexOutOfBoundsException_" + logTag +"_"+PackageUtils.getVersionName();
            Logger.logCrashWithType(e, logTag,msg, "Recycler_bug");
        } catch (Exception e) {
            // Here the exception message comes first, then logTag and the version, joined by
            // underscores.
            String msg = e.getMessage() + "_" + logTag +"_"+PackageUtils.getVersionName();
            Logger.logCrashWithType(e, logTag,msg, "Recycler_bug");
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stays 0 if the superclass throws, so RecyclerView counts the step as no scroll consumed.
        int result = 0;
        try {
            result = super.scrollHorizontallyBy(dx, recycler, state);
        } catch(IndexOutOfBoundsException e){
            String msg = "scrollHorizontallyBy_IndexOutOfBoundsException_" + logTag +"_"+PackageUtils.getVersionName();
            Logger.logCrashWithType(e, logTag,msg, "Recycler_bug");
        } catch (Exception e) {
            String msg = "scrollHorizontallyBy_" + e.getMessage() + "_" + logTag +"_"+PackageUtils.getVersionName();
            Logger.logCrashWithType(e, logTag,msg, "Recycler_bug");
        }
        return result;
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // A failing prefetch is logged and skipped; layout then happens without the prefetched
        // views.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (Exception e) {
            String msg = "collectAdjacentPrefetchPositions_" + e.getMessage() + "_" + logTag +"_"+PackageUtils.getVersionName();
            Logger.logCrash(e, logTag, msg);
        }
    }

    @Override
    public void collectInitialPrefetchPositions(int adapterItemCount, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // Same handling for the initial prefetch; its message names this method so it can be told
        // apart from the adjacent prefetch.
        try {
            super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
        } catch (Exception e) {
            String msg = "collectInitialPrefetchPositions_" + e.getMessage() + "_" + logTag +"_"+PackageUtils.getVersionName();
            Logger.logCrash(e, logTag, msg);
        }
    }
}
