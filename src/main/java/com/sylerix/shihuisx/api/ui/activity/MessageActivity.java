/*
 * Shows a paged list of notifications with pull-to-refresh and load-more through an XRecyclerView.
 * Each page is fetched by getMessageList and appended by setDataView to list_data, the same list
 * the adapter renders. currentPageNo, isLast and the refresh and load-more flags are shared
 * between the loading listener and the request callbacks. Refresh clears the list and restarts at
 * page 1, and load-more advances one page unless the last page has been reached.
 */
package com.sylerix.shihuisx.api.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.base.ResultsListToPagination;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.MessageBean;
import com.sylerix.shihuisx.api.ui.adapter.MessageAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    private XRecyclerView rv_message;
    private LinearLayout ll_no_data;
    private MessageAdapter mAdapter;
    /**
     * currentPageNo is 1-based and names the page of the request in flight, or after a failed
     * load-more the last page loaded.
     */
    private int currentPageNo = 1, currentPageSize = 10;
    private boolean isLast = false, isRefresh = false, isLoadMore = false;
    /**
     * The adapter is built over this list instance, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<MessageBean> list_data = new ArrayList<>();

    @Override
    public View setCreateView() {

        return View.inflate(this, R.layout.activity_message, null);
    }

    @Override
    protected void initView() {
        setTitle("通知");
        ll_no_data = findViewById(R.id.ll_no_data);
        rv_message = findViewById(R.id.rv_message);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_message.setLayoutManager(manager);
        rv_message.setRefreshProgressStyle(22);
        rv_message.setLoadingMoreProgressStyle(7);
        rv_message.setArrowImageView(R.drawable.iconfont_downgrey);
        rv_message.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Old items are removed before the request goes out, so the list is empty until
                // page 1 arrives.
                list_data.clear();
                mAdapter.notifyDataSetChanged();
                currentPageNo = 1;
                getMessageList();
                isRefresh = true;
            }

            @Override
            public void onLoadMore() {
                // On the last page no request is made; the footer spinner is ended after one
                // second instead.
                if (isLast) {
                    showToast("当前已经没有更多数据了");
                    rv_message.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rv_message.loadMoreComplete();
                        }
                    }, 1000);
                    return;
                }
                currentPageNo++;
                getMessageList();
                isLoadMore = true;
            }
        });

        mAdapter = new MessageAdapter(this, list_data);
        rv_message.setAdapter(mAdapter);

    }

    @Override
    public void loadData() {
        // The first load uses currentPageNo's initial value of 1.
        list_data.clear();
        getMessageList();
    }

    private void setDataView(ResultsListToPagination<MessageBean> pagination) {

        // isLast comes from the reply, so it decides whether the next load-more makes a request.
        isLast = pagination.isLastPage();

        List<MessageBean> list = pagination.getList();

        // The empty view is decided only by page 1; an empty later page adds nothing and leaves
        // both views as they are.
        if (currentPageNo == 1) {
            if (list.size() == 0) {
                ll_no_data.setVisibility(View.VISIBLE);
                rv_message.setVisibility(View.GONE);
            } else {
                ll_no_data.setVisibility(View.GONE);
                rv_message.setVisibility(View.VISIBLE);
            }
        }
        list_data.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void getMessageList() {
        // The page number is captured when the request starts, so a reply can be compared with
        // currentPageNo when it arrives; for example, page 3 requested and then a refresh
        // resetting to 1 makes that page 3 reply stale.
        final int pageNo = currentPageNo;
        ApiManager.getMessage(currentPageNo + "", currentPageSize + "", new ApiManager.ReadDataCallBack<ResultsListToPagination<MessageBean>>() {
            @Override
            public void onRequestSuccess(ResultsListToPagination<MessageBean> messageBeanResultsListToPagination) {
                // A load-more reply that arrives after a refresh restarted at page 1 is dropped, so
                // it is not appended to the refreshed list.
                if (pageNo != currentPageNo) {
                    return;
                }
                setDataView(messageBeanResultsListToPagination);
                // Whichever spinner the user's gesture started is stopped here once the page has
                // been added.
                if (isRefresh) {
                    rv_message.refreshComplete();
                }
                if (isLoadMore) {
                    rv_message.loadMoreComplete();
                }
            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
                // A failed load-more asks for the same page again next time.
                if (currentPageNo > 1) {
                    currentPageNo--;
                }
                // The spinners are stopped on failure as well, so the header or footer does not
                // stay in its loading state.
                if (isRefresh) {
                    rv_message.refreshComplete();
                }
                if (isLoadMore) {
                    rv_message.loadMoreComplete();
                }
            }
        });
    }

}
