// Stand-in for the TuSDK image SDK (not served by any registry): settings shared by the component options: which fragment class to make, its layout, and the filter
// settings.
package org.lasque.tusdk.modules.components;

import org.lasque.tusdk.impl.activity.TuFragment;

import java.util.ArrayList;
import java.util.List;

public class TuSdkComponentOption {
    private Class<?> componentClazz;
    private int rootViewLayoutId;
    protected boolean enableFilters;
    protected boolean enableFiltersHistory;
    protected boolean enableOnlineFilter;
    protected boolean displayFiltersSubtitles;
    protected List<String> filterGroup = new ArrayList<>();

    public void setComponentClazz(Class<?> componentClazz) {
        this.componentClazz = componentClazz;
    }

    public Class<?> getComponentClazz() {
        return componentClazz;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    public int getRootViewLayoutId() {
        return rootViewLayoutId;
    }

    public void setEnableFilters(boolean enableFilters) {
        this.enableFilters = enableFilters;
    }

    public void setEnableFiltersHistory(boolean enableFiltersHistory) {
        this.enableFiltersHistory = enableFiltersHistory;
    }

    public void setEnableOnlineFilter(boolean enableOnlineFilter) {
        this.enableOnlineFilter = enableOnlineFilter;
    }

    public void setDisplayFiltersSubtitles(boolean displayFiltersSubtitles) {
        this.displayFiltersSubtitles = displayFiltersSubtitles;
    }

    public void setFilterGroup(List<String> filterGroup) {
        this.filterGroup = filterGroup;
    }

    /** A new fragment of the component class (the default class when none is set), with the layout set. */
    @SuppressWarnings("unchecked")
    protected <T extends TuFragment> T create(Class<T> defaultClazz) {
        Class<?> clazz = componentClazz != null && defaultClazz.isAssignableFrom(componentClazz) ? componentClazz : defaultClazz;
        T fragment;
        try {
            fragment = (T) clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + clazz, e);
        }
        fragment.setRootViewLayoutId(rootViewLayoutId);
        return fragment;
    }
}
