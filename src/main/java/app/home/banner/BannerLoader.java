/*
 * Loads the home page data with one request and fills both the work list and the banner pager of
 * the host MyWorkFragment. On success it shows the works, fills the banner, sets its starting page
 * and starts auto-scroll. On failure it empties the list and shows the server message in the empty
 * panel.
 */
package app.home.banner;

import android.view.View;

import java.util.List;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.home.HomeRequest;
import app.home.HomeResponse;

/**
 * banner加载
 */
public class BannerLoader {

	public MyWorkFragment host;

	public BannerLoader(MyWorkFragment work) {
		host = work;
	}

	public void loadBanners(){
        new HomeRequest().send(new HomeResponse(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse result) {
                HomeResponse res = (HomeResponse)result;
				MyWorkFragment page = host;
                if(res.code==0) {
                    List<WorkItem> list= res.modules;
                    page.works.clear();
                    page.works.addAll(list);
                    page.refreshLayout.setRefreshing(false);
                    page.adapter.notifyDataSetChanged();
					// A good answer hides the panel that an earlier failure showed.
					page.emptyLayout.setVisibility(View.GONE);
                    List<String> urls= res.topPics;
                    page.bannerUrls.clear();
                    page.bannerUrls.addAll(urls);
                    page.bannerAdapter.notifyDataSetChanged();
                    // Needed so an empty banner list never reaches the modulo below, which would
                    // divide by zero.
                    if(page.bannerUrls.size() > 0){
                        // 5000 - 5000 % n is the largest multiple of n that is not above 5000, and
                        // minus one is the position just below it. For n = 3: 5000 % 3 = 2, so the
                        // pager starts at 4997.
                        page.bannerPager.setCurrentItem(5000 - 5000%page.bannerUrls.size() - 1);
                    }
					page.startAutoScroll();
                }else {
					// On failure the banner list and auto-scroll are left as they were.
					MyWorkFragment work = host;
					String msg = res.message;
					work.works.clear();
					work.refreshLayout.setRefreshing(false);
					work.adapter.notifyDataSetChanged();
					work.emptyLayout.setVisibility(View.VISIBLE);
					work.emptyText.setText(msg);
				}
            }
        });
    }
}
