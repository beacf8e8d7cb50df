/*
 * Shows a text article pulled from a web page, along with ads. initViews builds the URL from
 * AppSettings.site() plus the "path" extra and hands it to loadArticle. loadArticle downloads and
 * parses the page with Jsoup on a new thread and posts each paragraph to the UI thread. The
 * article text view scrolls its own content, and the interstitial and banner ads come from the
 * BaseActivity in the ads package.
 */
package com.constructor.kaoshi.level.activity;

import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.constructor.kaoshi.level.AppSettings;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.ads.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class ZhixunActivity extends BaseActivity {
   private HashMap viewCache;

   // Fetches the article page and appends each paragraph to the text view.
   private final void loadArticle(final String url) {
      (new Thread(new Runnable() {
         @Override
         public final void run() {
            try {
               // This is a blocking GET with a 15000 ms timeout; failures, including HTTP error
               // statuses, surface as IOException.
               Document doc = Jsoup.connect(url).timeout(15000).get();
               // Keeps only p elements nested under elements with class c-wz; a page without them
               // yields an empty list and no text.
               Elements paragraphs = doc.select("div.c-wz").select("p");
               int size = paragraphs.size();
               for(int i = 0; i < size; i++) {
                  Element el = paragraphs.get(i);
                  // Copied into a final local so the posted runnable can capture this paragraph's
                  // text.
                  final String text = el.text();
                  ZhixunActivity.this.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        TextView contentView = (TextView)ZhixunActivity.this.findCachedView(R.id.tv_context);
                        // Each post appends a newline and then the paragraph, so if the view
                        // starts empty the result begins with a newline; posts run in loop order.
                        contentView.setText(contentView.getText().toString() + "\n" + text);
                     }
                  });
                  Log.i("8899", "getkszx: " + text);
               }

               Log.v("8899", "获取到的网页标题：" + doc.title());
            } catch (IOException e) {
               e.printStackTrace();
               Log.v("8899", "获取网页失败：" + e.getMessage());
            }
         }
      })).start();
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_zhixun;
   }

   @Override
   protected void initViews() {
      String titleStr = this.getIntent().getStringExtra("title");
      ((QMUITopBarLayout)this.findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ZhixunActivity.this.finish();
         }
      });
      ((QMUITopBarLayout)this.findCachedView(R.id.topBar)).setTitle(titleStr);
      // The two parts are concatenated with no separator added.
      this.loadArticle(AppSettings.site() + this.getIntent().getStringExtra("path"));
      ((TextView)this.findCachedView(R.id.tv_context)).setMovementMethod(ScrollingMovementMethod.getInstance());
      this.showInterstitialAd();
      this.showBannerAd((FrameLayout)this.findCachedView(R.id.banner_container));
   }

   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }
}
