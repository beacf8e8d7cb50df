/*
 * Sells a membership upgrade. On start the screen selects the permanent plan, fetches the plan
 * list from the server and fills three price cards; the user taps a card to choose a plan and taps
 * the submit view to pay. Payment runs as a unified WeChat Pay order built from the chosen plan's
 * price and card name, and a zero result code then triggers a server call that records the
 * membership against the generated order number. That server call is retried after one-second
 * delays while the shared retryCount lasts; once it runs out, the local user is marked as a member
 * with a failure flag anyway. curVipType is the single piece of selection state read by the button
 * text, the price lookup, the payment item name and the vip type code.
 */
package com.constructor.kaoshi.level.loginAndVip.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.constructor.kaoshi.level.App;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.activity.PrivacyActivity;
import com.constructor.kaoshi.level.base.BaseActivity;
import com.constructor.kaoshi.level.common.AppState;
import com.constructor.kaoshi.level.util.UserManager;
import com.constructor.kaoshi.level.util.VipTypeCodes;
import com.constructor.kaoshi.level.util.PriceCalculator;
import com.constructor.kaoshi.level.loginAndVip.model.ApiModel;
import com.constructor.kaoshi.level.loginAndVip.model.User;
import com.constructor.kaoshi.level.loginAndVip.model.VipConfigModel;
import com.constructor.kaoshi.level.loginAndVip.model.VipGoodsModel;
import com.constructor.kaoshi.level.loginAndVip.wechatpay.OnRequestListener;
import com.constructor.kaoshi.level.loginAndVip.wechatpay.WechatModel;
import com.constructor.kaoshi.level.loginAndVip.wechatpay.WechatPayTools;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * The layout comes from login_activity_vip. Card 1 is the permanent plan, card 2 the annual plan
 * and card 3 the monthly plan, and they are matched by product name strings throughout.
 */
public final class VipActivity extends BaseActivity {

   /**
    * Holds the plans returned by api/queryVipPriceByKey, appended on each load. Rendering and
    * price lookup match entries to cards by product name, not by position.
    */
   private final ArrayList<VipGoodsModel> vipList = new ArrayList<>();

   /**
    * Remaining server-update retries, reset to 3 before each payment and decremented by both the
    * error callback and the non-200 success callback. One order therefore gets at most four
    * api/updateVip calls: failures at counts 3, 2 and 1 schedule retries, and the fourth failure,
    * at 0, takes the fallback.
    */
   private int retryCount = 3;

   /**
    * Product name of the selected plan: 永久会员 (permanent), 年度会员 (annual) or 月度会员 (monthly). It is
    * set to permanent in initViews and changed only by taps on the three cards.
    */
   private String curVipType;

   /**
    * Lazily created map from view id to view, filled by findCachedView.
    */
   private HashMap viewCache;

   /**
    * Builds an order number from the current epoch milliseconds, a four-digit random number and
    * the channel string resource, joined by underscores.
    */
   private final String generateOrderNo() {
      // Math.random() is in [0, 1), so the factor is in [1, 10) and the truncated value runs from
      // 1000 to 9999; for example, 0.5 gives (4.5 + 1) * 1000 = 5500.
      int rand = (int)((Math.random() * 9.0D + 1.0D) * (double)1000);
      return System.currentTimeMillis() + "_" + rand + "_" + this.getString(R.string.channel);
   }

   /**
    * Looks up the package name through the package manager and returns null if the lookup throws;
    * the value is passed into each payment model.
    */
   private final String getAppPackageName() {
      try {
         Application context = App.getContext();
         PackageInfo packageInfo = context.getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
         return packageInfo.packageName;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Returns the price string of the first plan whose product name equals curVipType, or null when
    * the list is empty or no name matches, which viewClick treats like an empty price.
    */
   private final String findSelectedPrice() {
      int size = this.vipList.size();
      for(int i = 0; i < size; ++i) {
         VipGoodsModel model = this.vipList.get(i);
         if (Objects.equals(this.curVipType, model.getProductName())) {
            return model.getProductPrice();
         }
      }

      return null;
   }

   /**
    * Shows a loading dialog, posts the key to api/queryVipPriceByKey and handles the reply on the
    * main thread for as long as this activity lives, through RxLife.toMain.
    */
   private final void loadVipPrices() {
      this.showLoadingDialog("请稍后...");
      RxHttpFormParam request = RxHttp.postForm("api/queryVipPriceByKey");
      request.add("key", "YOUR_WECHAT_APP_ID");
      ((ObservableLife<VipConfigModel>)request.asClass(VipConfigModel.class).to(RxLife.toMain(this))).subscribe(new Consumer<VipConfigModel>() {
         @Override
         public final void accept(VipConfigModel apiModel) {
            if (apiModel.getCode() != 200) {
               ;
            } else {
               Collection tmpList = (Collection)apiModel.getObj();
               // A non-empty list is appended to vipList; an empty one shows the retry dialog
               // instead of prices.
               if (tmpList.isEmpty() ^ true) {
                  VipActivity.this.vipList.addAll(tmpList);
                  // All three membership types are expected
                  if (VipActivity.this.vipList.size() == 3) {
                     VipActivity.this.updatePriceViews();
                  } else {
                     VipActivity.this.showLoadErrorDialog();
                  }
               } else {
                  VipActivity.this.showLoadErrorDialog();
               }

               VipActivity.this.dismissLoadingDialog();
            }
         }
      }, new Consumer<Throwable>() {
         // Network or parse failures close the loading dialog and offer the same exit-or-retry
         // dialog.
         @Override
         public final void accept(Throwable e) {
            VipActivity.this.dismissLoadingDialog();
            VipActivity.this.showLoadErrorDialog();
         }
      });
   }

   /**
    * Common end of a successful purchase, whether the server confirmed it or the retries ran out:
    * the given user becomes the current user, the need-VIP flag is cleared and the activity
    * closes.
    */
   private final void onVipOpened(User user) {
      Toast.makeText(this, "会员开通成功", 0).show();
      UserManager.getInstance().setCurUser(user);
      AppState.needVip = false;
      // -1 is Activity.RESULT_OK, which the launching screen receives as the result.
      this.setResult(-1);
      this.finish();
   }

   /**
    * Takes the amount in cents, builds a WechatModel for the selected plan and starts a unified
    * order; on a zero result code it moves on to updateVipOnServer with the same order number.
    */
   private final void startWechatPay(int price) {
      String orderId = this.generateOrderNo();
      if (TextUtils.isEmpty(orderId)) {
         this.finish();
         Toast.makeText(this, "请重新登录", 0).show();
      } else {
         String text = this.curVipType;
         Object model = null;
         // Picks the branch by the hash of curVipType and then confirms with equals. Each branch
         // builds the model from its own card's name view, so the annual plan reads name2 and the
         // monthly plan reads name3. For example, 6800 cents with card name 年度会员 gives amount
         // "6800" and item name "年度会员-" followed by the app name.
         switch(text.hashCode()) {
         case 744280752:
            if (text.equals("年度会员")) {
               text = String.valueOf(price);
               StringBuilder builder2 = new StringBuilder();
               TextView name2 = (TextView)this.findCachedView(R.id.name2);
               model = new WechatModel(orderId, text, builder2.append(name2.getText()).append('-').append(this.getString(R.string.app_name)).toString(), this.getAppPackageName(), "https://www.baidu.com/");
            }
            break;
         case 809701788:
            if (text.equals("月度会员")) {
               text = String.valueOf(price);
               StringBuilder builder3 = new StringBuilder();
               TextView name3 = (TextView)this.findCachedView(R.id.name3);
               model = new WechatModel(orderId, text, builder3.append(name3.getText()).append('-').append(this.getString(R.string.app_name)).toString(), this.getAppPackageName(), "https://www.baidu.com/");
            }
            break;
         case 845234763:
            if (text.equals("永久会员")) {
               text = String.valueOf(price);
               StringBuilder builder1 = new StringBuilder();
               TextView name1 = (TextView)this.findCachedView(R.id.name1);
               model = new WechatModel(orderId, text, builder1.append(name1.getText()).append('-').append(this.getString(R.string.app_name)).toString(), this.getAppPackageName(), "https://www.baidu.com/");
            }
         }

         // model stays null when curVipType matches none of the three names; the screen then
         // closes with a message that membership info could not be fetched.
         if (model == null) {
            this.finish();
            Toast.makeText(this, "会员信息获取失败", 0).show();
         } else {
            this.showLoadingDialog("正在支付，请稍后...");
            // Each new payment gets a fresh budget of three server-update retries.
            this.retryCount = 3;
            WechatPayTools.wechatPayUnifyOrder(this, "YOUR_WECHAT_APP_ID", "YOUR_MCH_ID", "YOUR_API_KEY", (WechatModel)model, new OnRequestListener() {
               @Override
               public final void onCallback(int code, String msg) {
                  // Moves to the UI thread before touching dialogs and views; a nonzero code
                  // closes the loading dialog and shows the returned message in the top bar.
                  VipActivity.this.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        if (code == 0) {
                           VipActivity.this.updateVipOnServer(orderId);
                        } else {
                           VipActivity.this.dismissLoadingDialog();
                           VipActivity.this.showTip((QMUITopBarLayout)VipActivity.this.findCachedView(R.id.topBar), msg);
                        }

                     }
                  });
               }
            });
         }
      }
   }

   /**
    * Reports the paid order to api/updateVip with the stored username and password, the code for
    * the selected plan and the order number. Both callbacks keep a reference to this activity and
    * the order number so that a retry can repeat this exact call.
    */
   private final void updateVipOnServer(String orderId) {
      RxHttpFormParam request = RxHttp.postForm("api/updateVip");
      request.add("appid", "YOUR_APP_ID");
      User curUser = UserManager.getInstance().getCurUser();
      request.add("username", curUser.getUsername());
      curUser = UserManager.getInstance().getCurUser();
      request.add("psw", curUser.getPassword());
      // The plan is sent as VipTypeCodes.toCode(curVipType), the same code written to the local
      // user on the fallback path.
      request.add("vipType", VipTypeCodes.toCode(this.curVipType));
      request.add("orderNo", orderId);
      ((ObservableLife<ApiModel>)request.asClass(ApiModel.class).to(RxLife.toMain(this))).subscribe(new VipActivity.UpdateVipSuccessCallback<>(this, orderId), new VipActivity.UpdateVipErrorCallback<>(this, orderId));
   }

   /**
    * Writes the name, price and original price into the card matching each plan name, with prices
    * prefixed by the yuan sign, then sets the submit text from the selected card's price.
    */
   @SuppressLint({"SetTextI18n"})
   private final void updatePriceViews() {
      int size = this.vipList.size();
      for(int i = 0; i < size; ++i) {
         VipGoodsModel model = this.vipList.get(i);
         String productName = model.getProductName();
         if (productName != null) {
            switch(productName.hashCode()) {
            case 744280752:
               if (productName.equals("年度会员")) {
                  TextView name2 = (TextView)this.findCachedView(R.id.name2);
                  name2.setText(model.getProductName());
                  TextView price2 = (TextView)this.findCachedView(R.id.price2);
                  // The price text is "¥" plus the server string, for example "¥68"; the submit
                  // label later copies this text.
                  price2.setText("\u00a5" + model.getProductPrice());
                  TextView originalPrice2 = (TextView)this.findCachedView(R.id.originalPrice2);
                  originalPrice2.setText("\u00a5" + model.getProductOriginalPrice());
                  TextView priceDesc2 = (TextView)this.findCachedView(R.id.priceDesc2);
                  StringBuilder desc2 = new StringBuilder();
                  // The annual plan's per-day text is the price divided by 365 through
                  // PriceCalculator.divide with 2 as the last argument, followed by "/天" (per
                  // day); Double.parseDouble throws on a non-numeric price.
                  priceDesc2.setText(desc2.append(PriceCalculator.divide(Double.parseDouble(model.getProductPrice()), 365.0D, 2)).append("/天").toString());
               }
               break;
            case 809701788:
               if (productName.equals("月度会员")) {
                  TextView name3 = (TextView)this.findCachedView(R.id.name3);
                  name3.setText(model.getProductName());
                  TextView price3 = (TextView)this.findCachedView(R.id.price3);
                  price3.setText("\u00a5" + model.getProductPrice());
                  TextView originalPrice3 = (TextView)this.findCachedView(R.id.originalPrice3);
                  originalPrice3.setText("\u00a5" + model.getProductOriginalPrice());
                  TextView priceDesc3 = (TextView)this.findCachedView(R.id.priceDesc3);
                  StringBuilder desc3 = new StringBuilder();
                  // The monthly plan divides by 30 instead, so a price of 30 gives a quotient of 1
                  // per day.
                  priceDesc3.setText(desc3.append(PriceCalculator.divide(Double.parseDouble(model.getProductPrice()), 30.0D, 2)).append("/天").toString());
               }
               break;
            case 845234763:
               if (productName.equals("永久会员")) {
                  TextView name1 = (TextView)this.findCachedView(R.id.name1);
                  name1.setText(model.getProductName());
                  TextView price1 = (TextView)this.findCachedView(R.id.price1);
                  price1.setText("\u00a5" + model.getProductPrice());
                  TextView originalPrice1 = (TextView)this.findCachedView(R.id.originalPrice1);
                  // The permanent plan has no per-day text, so priceDesc1 is never touched here.
                  originalPrice1.setText("\u00a5" + model.getProductOriginalPrice());
               }
            }
         }
      }

      // Uses the same hash-then-equals selection as the cards. The label is the selected card's
      // price text plus "  开通VIP" (open VIP), for example "¥68  开通VIP", and an unmatched
      // curVipType leaves the button text unchanged.
      String vipType = this.curVipType;
      int hash = vipType.hashCode();
      TextView submit;
      StringBuilder submitText;
      if (hash != 744280752) {
         if (hash != 809701788) {
            if (hash == 845234763 && vipType.equals("永久会员")) {
               submit = (TextView)this.findCachedView(R.id.submit);
               submitText = new StringBuilder();
               TextView price1 = (TextView)this.findCachedView(R.id.price1);
               submit.setText(submitText.append(price1.getText()).append("  开通VIP").toString());
            }
         } else if (vipType.equals("月度会员")) {
            submit = (TextView)this.findCachedView(R.id.submit);
            submitText = new StringBuilder();
            TextView price3 = (TextView)this.findCachedView(R.id.price3);
            submit.setText(submitText.append(price3.getText()).append("  开通VIP").toString());
         }
      } else if (vipType.equals("年度会员")) {
         submit = (TextView)this.findCachedView(R.id.submit);
         submitText = new StringBuilder();
         TextView price2 = (TextView)this.findCachedView(R.id.price2);
         submit.setText(submitText.append(price2.getText()).append("  开通VIP").toString());
      }

   }

   /**
    * Blocking dialog used for each price-loading failure; it cannot be cancelled, so the user must
    * either leave the screen or reload.
    */
   private final void showLoadErrorDialog() {
      QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
      builder.setTitle("提示");
      builder.setMessage("会员数据加载失败");
      builder.setCancelable(false);
      builder.addAction("退出", new QMUIDialogAction.ActionListener() {
         @Override
         public final void onClick(QMUIDialog dialog, int index) {
            dialog.dismiss();
            VipActivity.this.finish();
         }
      });
      // Retry reruns loadVipPrices, with its loading dialog and request.
      builder.addAction(0, "重试", 0, new QMUIDialogAction.ActionListener() {
         @Override
         public final void onClick(QMUIDialog dialog, int index) {
            dialog.dismiss();
            VipActivity.this.loadVipPrices();
         }
      });
      builder.create(R.style.QMUI_Dialog).show();
   }

   @Override
   protected int getLayoutId() {
      return R.layout.login_activity_vip;
   }

   @Override
   @SuppressLint({"SetTextI18n"})
   protected void initViews() {
      int topBarId = R.id.topBar;
      ImageButton backButton = ((QMUITopBarLayout)this.findCachedView(topBarId)).addLeftBackImageButton();
      backButton.setColorFilter(Color.BLACK);
      backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View it) {
            VipActivity.this.finish();
         }
      });
      Button noticeButton = ((QMUITopBarLayout)this.findCachedView(topBarId)).addRightTextButton("购买须知", R.id.top_bar_right_text);
      noticeButton.setTextColor(Color.parseColor("#DDA836"));
      noticeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View it) {
            PrivacyActivity.LAUNCHER.launch(VipActivity.this, 2);
         }
      });
      // Permanent is the default plan, matching card 1 being marked selected below; the submit
      // label stays as laid out until prices load.
      this.curVipType = "永久会员";
      LinearLayout vipLayout1 = (LinearLayout)this.findCachedView(R.id.vipLayout1);
      vipLayout1.setSelected(true);
      // Strike through the original prices
      TextView originalPrice1 = (TextView)this.findCachedView(R.id.originalPrice1);
      originalPrice1.setPaintFlags(originalPrice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      TextView originalPrice2 = (TextView)this.findCachedView(R.id.originalPrice2);
      originalPrice2.setPaintFlags(originalPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      TextView originalPrice3 = (TextView)this.findCachedView(R.id.originalPrice3);
      originalPrice3.setPaintFlags(originalPrice3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      // Prices are fetched last, after the views they fill are prepared.
      this.loadVipPrices();
   }

   public boolean isImmersive() {
      return true;
   }

   /**
    * Returns the view for an id from the cache and calls findViewById only on a miss. A null
    * lookup is stored as null, so that id is searched again next time.
    */
   public View findCachedView(int i) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      HashMap cache = this.viewCache;
      View cached = (View)cache.get(i);
      View result = cached;
      if (cached == null) {
         result = this.findViewById(i);
         cache.put(i, result);
      }

      return result;
   }

   /**
    * Click handler for the three plan cards and the submit view, which are compared with equals
    * against cached views; a click on any other view does nothing.
    */
   @SuppressLint({"SetTextI18n"})
   public final void viewClick(View view) {
      // Card 1 selects the permanent plan: the submit label takes price1, only card 1 is marked
      // selected, and it gets the checked background while the others get normal ones.
      if (Objects.equals(view, (LinearLayout)this.findCachedView(R.id.vipLayout1))) {
         this.curVipType = "永久会员";
         TextView submit = (TextView)this.findCachedView(R.id.submit);
         StringBuilder submitText = new StringBuilder();
         TextView price1 = (TextView)this.findCachedView(R.id.price1);
         submit.setText(submitText.append(price1.getText()).append("  开通VIP").toString());
         LinearLayout layout1 = (LinearLayout)this.findCachedView(R.id.vipLayout1);
         layout1.setSelected(true);
         LinearLayout layout2 = (LinearLayout)this.findCachedView(R.id.vipLayout2);
         layout2.setSelected(false);
         LinearLayout layout3 = (LinearLayout)this.findCachedView(R.id.vipLayout3);
         layout3.setSelected(false);
         ((LinearLayout)this.findCachedView(R.id.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_check1);
         ((LinearLayout)this.findCachedView(R.id.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_normal2);
         ((LinearLayout)this.findCachedView(R.id.vipLayout3)).setBackgroundResource(R.mipmap.login_vip_price_normal);
      } else if (Objects.equals(view, (LinearLayout)this.findCachedView(R.id.vipLayout2))) {
         this.curVipType = "年度会员";
         TextView submit = (TextView)this.findCachedView(R.id.submit);
         StringBuilder submitText = new StringBuilder();
         TextView price2 = (TextView)this.findCachedView(R.id.price2);
         submit.setText(submitText.append(price2.getText()).append("  开通VIP").toString());
         LinearLayout layout1 = (LinearLayout)this.findCachedView(R.id.vipLayout1);
         layout1.setSelected(false);
         LinearLayout layout2 = (LinearLayout)this.findCachedView(R.id.vipLayout2);
         layout2.setSelected(true);
         LinearLayout layout3 = (LinearLayout)this.findCachedView(R.id.vipLayout3);
         layout3.setSelected(false);
         ((LinearLayout)this.findCachedView(R.id.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_normal1);
         ((LinearLayout)this.findCachedView(R.id.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_check2);
         ((LinearLayout)this.findCachedView(R.id.vipLayout3)).setBackgroundResource(R.mipmap.login_vip_price_normal);
      } else {
         // Any view other than card 3 reaches the submit check here and returns, so the
         // monthly-plan code after this block runs only for card 3.
         if (!Objects.equals(view, (LinearLayout)this.findCachedView(R.id.vipLayout3))) {
            if (Objects.equals(view, (TextView)this.findCachedView(R.id.submit))) {
               if (UserManager.getInstance().isVip()) {
                  this.showTip((QMUITopBarLayout)this.findCachedView(R.id.topBar), "您已经是会员了");
               } else {
                  // A null or empty price means no loaded plan matches the selection, so payment
                  // is refused with a load-failure tip.
                  String price = this.findSelectedPrice();
                  boolean isEmpty;
                  if (price != null) {
                     isEmpty = price.length() == 0;
                  } else {
                     isEmpty = true;
                  }

                  // Otherwise the price string is parsed as a whole number and scaled, so "68"
                  // becomes 6800.
                  if (isEmpty) {
                     this.showTip((QMUITopBarLayout)this.findCachedView(R.id.topBar), "会员数据加载失败");
                  } else {
                     // Amount in cents
                     this.startWechatPay(Integer.parseInt(price) * 100);
                  }
               }
            }

            return;
         }

         // Card 3 selects the monthly plan with the same label, selection and background updates
         // as the other two cards.
         this.curVipType = "月度会员";
         TextView submit = (TextView)this.findCachedView(R.id.submit);
         StringBuilder submitText = new StringBuilder();
         TextView price3 = (TextView)this.findCachedView(R.id.price3);
         submit.setText(submitText.append(price3.getText()).append("  开通VIP").toString());
         LinearLayout layout1 = (LinearLayout)this.findCachedView(R.id.vipLayout1);
         layout1.setSelected(false);
         LinearLayout layout2 = (LinearLayout)this.findCachedView(R.id.vipLayout2);
         layout2.setSelected(false);
         LinearLayout layout3 = (LinearLayout)this.findCachedView(R.id.vipLayout3);
         layout3.setSelected(true);
         ((LinearLayout)this.findCachedView(R.id.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_normal1);
         ((LinearLayout)this.findCachedView(R.id.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_normal2);
         ((LinearLayout)this.findCachedView(R.id.vipLayout3)).setBackgroundResource(R.mipmap.login_vip_price_check);
      }

   }

   /**
    * Handles a failed api/updateVip request for one order. While retries remain, it schedules the
    * same call one second later on the top bar's handler; otherwise it takes the local fallback.
    */
   private static final class UpdateVipErrorCallback<T> implements Consumer<Throwable> {

      final VipActivity activity;

      final String orderNo;

      UpdateVipErrorCallback(VipActivity vipActivity, String orderNo) {
         this.activity = vipActivity;
         this.orderNo = orderNo;
      }

      @Override
      public final void accept(Throwable error) {
         this.activity.dismissLoadingDialog();
         // The shared counter is decremented before posting, so a call started at count 3 allows
         // three delayed repeats.
         if (this.activity.retryCount > 0) {
            VipActivity vipActivity = this.activity;
            vipActivity.retryCount = vipActivity.retryCount - 1;
            ((QMUITopBarLayout)this.activity.findCachedView(R.id.topBar)).postDelayed(new VipActivity.UpdateVipErrorCallback.UpdateVipErrorRetryRunnable(this), 1000L);
         } else {
            // Out of retries: mark the local user as VIP and flag the failed server update
            this.activity.dismissLoadingDialog();
            // The current user is changed in place, with the selected plan's code and the order
            // number, before being passed on.
            User user = UserManager.getInstance().getCurUser();
            user.setIsVip(1);
            user.setVipType(VipTypeCodes.toCode(this.activity.curVipType));
            user.setOrderNo(this.orderNo);
            user.setOpenVipFaild(true);
            this.activity.onVipOpened(user);
         }

      }

      /**
       * Delayed task that repeats updateVipOnServer with the stored activity and order number.
       */
      private static final class UpdateVipErrorRetryRunnable implements Runnable {

         final VipActivity.UpdateVipErrorCallback<?> callback;

         UpdateVipErrorRetryRunnable(VipActivity.UpdateVipErrorCallback<?> callback) {
            this.callback = callback;
         }

         @Override
         public final void run() {
            this.callback.activity.updateVipOnServer(this.callback.orderNo);
         }
      }
   }

   /**
    * Handles a response from api/updateVip. Code 200 means the server recorded the membership;
    * anything else counts as a failure and shares the retry budget with the error callback.
    */
   private static final class UpdateVipSuccessCallback<T> implements Consumer<ApiModel> {

      final VipActivity activity;

      final String orderNo;

      UpdateVipSuccessCallback(VipActivity vipActivity, String orderNo) {
         this.activity = vipActivity;
         this.orderNo = orderNo;
      }

      @Override
      public final void accept(ApiModel apiModel) {
         this.activity.dismissLoadingDialog();
         User user;
         if (apiModel.getCode() == 200) {
            user = apiModel.getObj();
            User curUser = UserManager.getInstance().getCurUser();
            // The user returned by the server replaces the current one, so the locally stored
            // password is copied onto it first; otherwise the password that requests like
            // updateVipOnServer send would be lost.
            user.setPassword(curUser.getPassword());
         } else {
            // Same one-second retry as the error path, returning early so that onVipOpened is not
            // reached while a retry is pending.
            if (this.activity.retryCount > 0) {
               VipActivity vipActivity = this.activity;
               vipActivity.retryCount = vipActivity.retryCount - 1;
               ((QMUITopBarLayout)this.activity.findCachedView(R.id.topBar)).postDelayed(new VipActivity.UpdateVipSuccessCallback.UpdateVipRetryRunnable(this), 1000L);
               return;
            }

            // Out of retries: mark the local user as VIP and flag the failed server update
            this.activity.dismissLoadingDialog();
            user = UserManager.getInstance().getCurUser();
            user.setIsVip(1);
            user.setVipType(VipTypeCodes.toCode(this.activity.curVipType));
            user.setOrderNo(this.orderNo);
            user.setOpenVipFaild(true);
         }

         // Reached with the server's user on code 200, or with the locally flagged user once
         // retries are exhausted.
         this.activity.onVipOpened(user);
      }

      /**
       * Delayed task that repeats updateVipOnServer for the stored order number.
       */
      private static final class UpdateVipRetryRunnable implements Runnable {

         final VipActivity.UpdateVipSuccessCallback<?> callback;

         UpdateVipRetryRunnable(VipActivity.UpdateVipSuccessCallback<?> callback) {
            this.callback = callback;
         }

         @Override
         public final void run() {
            this.callback.activity.updateVipOnServer(this.callback.orderNo);
         }
      }
   }
}
