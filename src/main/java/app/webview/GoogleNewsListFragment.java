package app.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.weather.weatherproject.news.adapter.NewsGoogleAdapter;
import com.brivanix.weather.weatherproject.news.been.GoogleNewsBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * One news tab: the top headlines of a category. Event 20 (the news screen shown) reloads a tab
 * that has nothing yet.
 */
public class GoogleNewsListFragment extends Fragment {
    private String category;
    private NewsGoogleAdapter adapter;

    public static GoogleNewsListFragment newInstance(String category) {
        Bundle args = new Bundle();
        args.putString("category", category);
        GoogleNewsListFragment fragment = new GoogleNewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance sets the arguments; a fragment built by the plain constructor has none
        // and fails here.
        category = getArguments().getString("category");
        // Registered for the fragment's whole life, which outlives its view, so events can arrive
        // while there is no view.
        EventBusUtil.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each new view starts with an empty adapter, so articles shown before are dropped and
        // fetched again.
        adapter = new NewsGoogleAdapter(getActivity(), new ArrayList<GoogleNewsBean.ArticlesBean>());
        list.setAdapter(adapter);
        loadNews();
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // adapter is null until the first view is created; only an empty tab is reloaded, so
        // showing the screen again does not refetch tabs that have articles.
        if (message.getCode() == 20 && adapter != null && adapter.getItemCount() == 0) {
            loadNews();
        }
    }

    private void loadNews() {
        String url = "https://newsapi.org/v2/top-headlines?country=us&category=" + category;
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    GoogleNewsBean news = new Gson().fromJson(responseInfo.result, GoogleNewsBean.class);
                    // A response arriving after the fragment has been detached is dropped.
                    if (news != null && isAdded()) {
                        adapter.setNewsList(news.getArticles());
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed body is logged and the tab stays empty, so the next event 20
                    // tries again.
                    DebugLog.log(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // A failed request also leaves the tab empty and is retried on the next event 20.
                DebugLog.log(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistered before super, mirroring the register call in onCreate.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
}
