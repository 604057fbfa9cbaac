/*
 * Base list screen on a fixed layout. onInitView wires the RecyclerView with the subclass's layout
 * manager, item layout and decoration, then calls onFirstRequest once. Every later load goes
 * through onNetRequest: on a pull-to-refresh, on scrolling to the bottom while enableLoadMore is
 * set, and on each return to the screen after the first while alwaysRefresh is set. Subclasses
 * fill mData and notify mAdapter themselves, and the add* methods fill the layout's header,
 * content and background containers.
 */
package cn.seldenia.legend.htool.ui_supers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.seldenia.legend.R;
import cn.seldenia.legend.htool.list_view.ls.KBaseQuickAdapter;
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list screen: a fixed header, a pull-to-refresh RecyclerView over mData, a fixed content area
 * below it (hidden until used) and a background layer behind all of it.
 */
public abstract class SimpleListFragment<T> extends KBaseFragment {

    protected final List<T> mData = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ViewGroup mContent;
    protected View headerFixed;
    protected KBaseQuickAdapter<T> mAdapter;
    /** False: a back press pops this fragment instead of passing on. */
    protected boolean mSuperBackPressedSupport = true;
    /** True: reaching the end of the list asks for more through onNetRequest. */
    protected boolean enableLoadMore = true;
    /** True: every return to this screen asks again through onNetRequest. */
    protected boolean alwaysRefresh = true;
    /**
     * Tells the first onResume, which follows onFirstRequest, apart from later returns.
     */
    private boolean mResumedOnce;

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract void convertItem(KBaseViewHolder helper, T item);

    public abstract int getItemLayout();

    public abstract RecyclerView.ItemDecoration addItemDecoration();

    public abstract void onFirstRequest();

    public abstract void onNetRequest();

    /**
     * Subclass hook that runs after the list is wired and before onFirstRequest, so it is the
     * place to call the add* methods or change the flags.
     */
    public void onInitView(Bundle savedInstanceState) {
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public void setAlwaysRefresh(boolean alwaysRefresh) {
        this.alwaysRefresh = alwaysRefresh;
    }

    @Override
    public int getLayoutId() {
        return R.layout.loong_simple_list_fragment;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onInitView(View view, Bundle savedInstanceState) {
        super.onInitView(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mContent = view.findViewById(R.id.mContent);
        // The adapter binds through convertItem; the raw cast lets mData pass as the List<T?> the
        // base adapter expects.
        mAdapter = new KBaseQuickAdapter<T>(getItemLayout(), (List) mData) {
            @Override
            protected void convert(KBaseViewHolder holder, T item) {
                convertItem(holder, item);
            }
        };
        mRecyclerView.setLayoutManager(getLayoutManager());
        RecyclerView.ItemDecoration decoration = addItemDecoration();
        if (decoration != null) mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle and unable to scroll further down means the end is showing. A list shorter
                // than the screen meets this each time a scroll settles, so onNetRequest can run
                // again and again.
                if (enableLoadMore && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    onNetRequest();
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is hidden at once, not after the request finishes.
            mSwipeRefreshLayout.setRefreshing(false);
            onNetRequest();
        });
        onInitView(savedInstanceState);
        onFirstRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, on opening, onFirstRequest has run and this call skips; coming back from
        // another activity then runs onNetRequest.
        if (mResumedOnce && alwaysRefresh) onNetRequest();
        mResumedOnce = true;
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mSuperBackPressedSupport) return super.onBackPressedSupport();
        pop();
        return true;
    }

    public void addFixedHeader(int layoutId) {
        // With attachToRoot true, inflate returns the container, so headerFixed is the
        // mHeaderFixed group that holds the new layout.
        headerFixed = inflateInto(R.id.mHeaderFixed, layoutId);
    }

    public void addFixedContent(int layoutId) {
        inflateInto(R.id.mContent, layoutId);
    }

    public void addBagLayout(int layoutId) {
        inflateInto(R.id.mBagLayout, layoutId);
    }

    private View inflateInto(int containerId, int layoutId) {
        // requireView throws before the view exists, so the add* methods belong in onInitView or
        // later.
        ViewGroup container = requireView().findViewById(containerId);
        return LayoutInflater.from(container.getContext()).inflate(layoutId, container, true);
    }
}
