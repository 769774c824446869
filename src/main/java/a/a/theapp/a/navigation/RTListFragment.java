/*
 * Shows a MediaListFragment whose default media id is "rt" and caches child views of its current
 * view by id. getViewById fills the cache lazily, and onDestroyView empties it after the
 * superclass tears the view down, so a recreated view never gets views from the old hierarchy.
 */
package a.a.theapp.a.navigation;

import android.view.View;

import app.media.MediaListFragment;

import java.util.HashMap;

public final class RTListFragment extends MediaListFragment {
    private HashMap viewCache;

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * A miss, including a null returned by findViewById, is searched again on the next call; when
     * there is no view yet, null is returned and nothing is stored.
     */
    @Override
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View result;
        View view;
        lookup:
        {
            HashMap cache = this.viewCache;
            View cachedView = (View)cache.get(id);
            if (cachedView == null) {
                view = this.getView();
                if (view == null) {
                    view = null;
                    result = view;
                    break lookup;
                }

                cachedView = view.findViewById(id);
                cache = this.viewCache;
                cache.put(id, cachedView);
            }

            view = (View)cachedView;
            result = view;
        }

        return result;
    }

    @Override
    protected String getDefaultMediaId() {
        return "rt";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

}
