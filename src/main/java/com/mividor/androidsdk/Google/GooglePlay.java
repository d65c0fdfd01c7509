/*
 * Wraps the Play Billing client to buy in-app products, report outcomes and prices to the game
 * side through UAMain.callUnity, and recover products the user still owns. init builds the client
 * and connects it; onBillingSetupFinished may run a pending history query, and
 * onBillingServiceDisconnected reconnects after a delay that grows with each retry.
 * rechargeExamine asks the client whether product details are supported and routes to rechargeNew
 * or the older SKU-based recharge. Both of those query the product and then launch the purchase
 * flow. Results arrive in mPurchasesUpdatedListener, which consumes each bought purchase and, once
 * consumption succeeds, sends its details as JSON under "GooglePlayInfoReturn". addOrder and the
 * ITEM_ALREADY_OWNED error both run queryHistory, which consumes past purchases in the same way
 * but flags them "1". Price queries likewise pick one of two APIs and answer later through
 * "GoogleCommodityPriceInQuire".
 */
package com.mividor.androidsdk.Google;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.common.collect.ImmutableList;
import com.mividor.androidsdk.UAMain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlay implements BillingClientStateListener {

    /**
     * Numeric response codes, compared directly against BillingResult.getResponseCode() in the
     * switch and if statements below, so each value has to equal the library's code of the same
     * meaning.
     */
    static public interface BillingResponseCode {
        //请求成功
        int OK = 0;


        //用户手动取消（签约或购买）
        int USER_CANCELED = 1;
        //服务不可用
        int SERVICE_UNAVAILABLE = 2;
        //无法购买
        int BILLING_UNAVAILABLE = 3;
        //请求的商品不可用
        int ITEM_UNAVAILABLE = 4;
        //传递给api参数无效
        int DEVELOPER_ERROR = 5;
        //来自Play Store的错误
        int ERROR = 6;
        //用户已经交易过
        int ITEM_ALREADY_OWNED = 7;
        //用户未拥有该商品
        int ITEM_NOT_OWNED = 8;
        //服务意外关闭
        int SERVICE_DISCONNECTED = -1;

        //功能不支持
        int FEATURE_NOT_SUPPORTED = -2;

        //服务链接超时
        int SERVICE_TIMEOUT = -3;

    }

    /**
     * 谷歌支付
     */
    private BillingClient mBillingClient = null;

    /**
     * Product id of the latest purchase request. The SKU query callback in recharge reads this
     * field when it runs, not when the request was made, so a second request made before the
     * callback arrives changes which SKU gets launched.
     */
    private String purchaseId;
    private int mPayTest;
    private Activity mActivity = null;
    private Context mContext = null;

    /**
     * Shared result slot for the price queries. Each query method resets it to "" on entry, and
     * the asynchronous callbacks later overwrite it with the JSON price map.
     */
    private String m_PriceList;

    /**
     * Set to "1" when a purchase fails with ITEM_ALREADY_OWNED, and to "2" for each purchase that
     * succeeds.
     */
    private String mConsume = "0";
    //补单标志位，连接成功后查询已购买的订单
    private boolean isAddOrder = false;

    private String ObfuscatedProfileId;
    private String ObfuscatedAccountId;
    /**
     * Delay in milliseconds before the next reconnect attempt. retryBillingServiceConnection
     * doubles it after scheduling each attempt, giving 1000, 2000, 4000, 8000, 16000 and then
     * 16000 again.
     */
    private long reconnectMilliseconds = 1000;
    /**
     * 每次重连给予1秒的间隔，如果重连失败，每次间隔时间会翻倍叠加，直到重连成功
     *
     * 但时间间隔不会一直增加，会有最大限制：
     * RECONNECT_TIMER_MAX_TIME_MILLISECONDS
     * 一旦间隔达到上限，将维持这个间隔时间作为重试间隔时间不再增加。
     */
    private long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 1000 * 16;  // 16 seconds

    /**
     * Must run before any purchase, price or release call. recharge, rechargeNew, getPrice,
     * getPriceNew and release all dereference mBillingClient without checking it for null.
     */
    public void init(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
        // 初始化谷歌支付
        InitGooglePlay();
    }

    /**
     * Replaces any existing client with a new one built from mActivity, so init has to set
     * mActivity first. The new client is registered with mPurchasesUpdatedListener, which receives
     * every purchase result. Clearing isAddOrder stops this connection from also running the
     * history query. A freshly built client has not connected yet, so startConnection is the
     * branch normally taken, and its result comes back in onBillingSetupFinished or
     * onBillingServiceDisconnected.
     */
    void InitGooglePlay() {
        isAddOrder = false;

        mBillingClient = null;
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(mPurchasesUpdatedListener)
                .enablePendingPurchases().build();
        if (!mBillingClient.isReady()) {
            // 链接到谷歌支付功能
            mBillingClient.startConnection(this);
        } else {
            UAMain.showMessage("谷歌支付未准备就绪");
        }
    }

    /**
     * Handles the outcome of every launched purchase flow. A null or empty purchase list counts as
     * a failure: the code is shown and sent to "GooglePlayError" as its decimal string, so a
     * cancel sends "1" and a timeout sends "-3". A result of OK with purchases consumes each one
     * as a normal purchase ("0"). A non-OK code that still comes with a non-empty list matches
     * neither branch and is ignored.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        public void onPurchasesUpdated(BillingResult billingResult,
                                       List<Purchase> purchases) {
            billingResult.getDebugMessage();
            if (purchases == null || purchases.size() <= 0) {
                // Handle the result
                switch (billingResult.getResponseCode()) {
                    // 与BillingClient的连接被丢失
                    case BillingResponseCode.SERVICE_DISCONNECTED:
                        UAMain.showMessage("服务未连接");
                        UAMain.callUnity("GooglePlayError", String.valueOf(BillingResponseCode.SERVICE_DISCONNECTED));
                        break;

                    // 服务超时
                    case BillingResponseCode.SERVICE_TIMEOUT:
                        UAMain.showMessage("服务连接超时");
                        UAMain.callUnity("GooglePlayError", String.valueOf(BillingResponseCode.SERVICE_TIMEOUT));
                        break;

                    // 功能不支持
                    case BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        UAMain.showMessage("功能不支持");
                        UAMain.callUnity("GooglePlayError", String.valueOf(BillingResponseCode.FEATURE_NOT_SUPPORTED));
                        break;

                    // 用户未消耗掉商品
                    case BillingResponseCode.ITEM_ALREADY_OWNED:
                        UAMain.showMessage("未消耗掉");
                        UAMain.callUnity("GooglePlayError", String.valueOf(BillingResponseCode.ITEM_ALREADY_OWNED));

                        // Owning the product means an earlier purchase was never consumed.
                        // queryHistory consumes past purchases, which makes the product buyable
                        // again, and reports each one with the "1" flag.
                        mConsume = "1";
                        queryHistory();
                        break;
                    case BillingResponseCode.DEVELOPER_ERROR:
                        UAMain.showMessage("提供给 API 的无效参数");
                        UAMain.callUnity("GooglePlayError", String.valueOf(BillingResponseCode.DEVELOPER_ERROR));
                        break;

                    // 交易有错
                    case BillingResponseCode.ERROR:
                        UAMain.showMessage("错误");
                        UAMain.callUnity("GooglePlayError", String.valueOf(BillingResponseCode.ERROR));
                        break;
                    case BillingResponseCode.BILLING_UNAVAILABLE:
                        UAMain.showMessage("购买不可用");
                        UAMain.callUnity("GooglePlayError", String.valueOf(BillingResponseCode.BILLING_UNAVAILABLE));
                        break;

                    case BillingResponseCode.ITEM_NOT_OWNED:
                        UAMain.showMessage("不可购买");
                        UAMain.callUnity("GooglePlayError", String.valueOf(BillingResponseCode.ITEM_NOT_OWNED));
                        break;

                    // 用户取消
                    case BillingResponseCode.USER_CANCELED:
                        UAMain.showMessage("用户取消");
                        UAMain.callUnity("GooglePlayError", String.valueOf(BillingResponseCode.USER_CANCELED));
                        break;
                    case BillingResponseCode.ITEM_UNAVAILABLE:
                        UAMain.showMessage("商品不存在");
                        UAMain.callUnity("GooglePlayError", String.valueOf(BillingResponseCode.ITEM_UNAVAILABLE));
                        break;
                    // 服务不可用
                    case BillingResponseCode.SERVICE_UNAVAILABLE:
                        UAMain.showMessage("服务不可用");
                        UAMain.callUnity("GooglePlayError", String.valueOf(BillingResponseCode.SERVICE_UNAVAILABLE));
                        break;
                    default:
                        UAMain.showMessage("其他错误");
                        // Codes with no case above are forwarded unchanged, for example 12 becomes
                        // "12".
                        UAMain.callUnity("GooglePlayError", String.valueOf(billingResult.getResponseCode()));
                        break;
                }
            } else if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    mConsume = "2";
                    UAMain.unityLog("输出商品ID" + purchase.getSkus().toString());
                    // These locals hide the fields of the same name. The values come from the
                    // purchase being processed, not from the last recharge request, so each
                    // purchase in the loop carries its own ids.
                    String ObfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                    String ObfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();

                    // Only the first SKU of the purchase is reported. The reply to the game side
                    // waits until consumption succeeds, inside consume.
                    consume(purchase.getSkus().get(0), purchase.getPurchaseToken(), "0", purchase.getOrderId(), ObfuscatedProfileId, ObfuscatedAccountId);
                }
            }
        }
    };

    /**
     * 谷歌链接结果监听方法
     *
     * @param result
     */
    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // On a successful connection, a history query that addOrder requested before the client
        // existed runs now. The flag is then cleared so later reconnects do not repeat the query.
        // Failed setup codes are ignored, and no retry is scheduled from this method.
        if (result != null && result.getResponseCode() == BillingResponseCode.OK) {
            if (isAddOrder == true) {
                /**
                 * 查询已购买的订单
                 */
                queryHistory();
                isAddOrder = false;
            }
            UAMain.showMessage("谷歌支付准备就绪");
        }

    }

    /**
     * 谷歌链接断开监听方法
     */
    @Override
    public void onBillingServiceDisconnected() {
        // A retry is scheduled only while a client exists. Each retry that ends in another
        // disconnect brings control back here, continuing the backoff loop.
        if (mBillingClient != null) {
            // try to restart the connection by calling the startConnection() method.
            retryBillingServiceConnection();
        }
    }

    /**
     * Retries the billing service connection with exponential backoff, maxing out at the time
     * specified by RECONNECT_TIMER_MAX_TIME_MILLISECONDS.
     */
    private void retryBillingServiceConnection() {
        // Inside the Runnable, this refers to the Runnable itself, so the GooglePlay instance is
        // captured here to serve as the connection listener.
        final GooglePlay mThis = this;
        // Handler() binds to the calling thread's Looper, so the delayed startConnection runs on
        // that thread. The delay used is the current value, and the doubling below only affects
        // the next retry.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        mBillingClient.startConnection(mThis);
                    }
                },
                reconnectMilliseconds);

        // Doubles the delay up to the cap. For example, 8000 becomes 16000, and 16000 becomes
        // min(32000, 16000), which is 16000.
        reconnectMilliseconds = Math.min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
    }

    /**
     * 谷歌支付新版接口判断
     * @param purchaseId
     * @param obfuscatedProfileId
     * @param obfuscatedAccountId
     */
    public void rechargeExamine(String purchaseId, String obfuscatedProfileId, String obfuscatedAccountId, String TypeSDK) {
        // When there is no client, or it is not connected, nothing happens and the game side gets
        // no callback. The PRODUCT_DETAILS feature check chooses between the product-details flow
        // and the SKU flow.
        if (mBillingClient != null && mBillingClient.isReady()) {
            BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingResponseCode.OK) {
                UAMain.unityLog("支持最新版本支付");
                rechargeNew(purchaseId, obfuscatedProfileId, obfuscatedAccountId, TypeSDK);
            } else {
                UAMain.unityLog("不支持新版支付");
                recharge(purchaseId,obfuscatedProfileId,obfuscatedAccountId);
            }
        }

    }

    /**
     * 谷歌支付接口
     *
     * @param purchaseId
     * @param obfuscatedProfileId
     * @param obfuscatedAccountId
     */
    public void recharge(String purchaseId , String obfuscatedProfileId , String obfuscatedAccountId) {

        // Returns silently when the client is not connected. When init was never called,
        // mBillingClient is null and this line throws.
        if (!mBillingClient.isReady()) {
            return;
        }
        this.purchaseId = purchaseId;
        ObfuscatedProfileId = obfuscatedProfileId;
        ObfuscatedAccountId = obfuscatedAccountId;
        // The query asks for the requested id plus the fixed entry "Gyyx". Only a returned SKU
        // equal to purchaseId launches a flow.
        List<String> whiteList = new ArrayList<>();
        whiteList.add(this.purchaseId);
        whiteList.add("Gyyx");
        SkuDetailsParams.Builder mSkuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        mSkuDetailsParamsBuilder.setSkusList(whiteList).setType("inapp"); //BillingClient.SkuType.INAPP
        mBillingClient.querySkuDetailsAsync(mSkuDetailsParamsBuilder.build(),
                new SkuDetailsResponseListener() {
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // A non-OK response, a null list or no matching SKU ends here with no
                        // message to the game side.
                        if (billingResult.getResponseCode() == BillingResponseCode.OK
                                && skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.getSku();
                                if (GooglePlay.this.purchaseId.equals(sku)) {
                                    BillingFlowParams mbillingFlowParams = BillingFlowParams.newBuilder()
                                            .setObfuscatedAccountId(ObfuscatedAccountId)
                                            .setObfuscatedProfileId(ObfuscatedProfileId)
                                            .setSkuDetails(skuDetails).build();
                                    mBillingClient.launchBillingFlow(mActivity, mbillingFlowParams);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 谷歌新版支付接口
     *
     * @param purchaseId
     * @param TypeSDK
     */
    public void rechargeNew(String purchaseId ,String obfuscatedProfileId , String obfuscatedAccountId , String TypeSDK) {
        // Same readiness guard as recharge. The method returns silently and sends no callback.
        if (!mBillingClient.isReady()) {
            return;
        }
        UAMain.unityLog("输出支付传入参数"+purchaseId+"obfuscatedProfileId"+obfuscatedProfileId+"obfuscatedAccountId"+obfuscatedAccountId);
        this.purchaseId = purchaseId;
        this.ObfuscatedProfileId = obfuscatedProfileId;
        this.ObfuscatedAccountId = obfuscatedAccountId;

        // Queries exactly one product, of type "inapp", identified by the stored purchaseId.
        ImmutableList productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(this.purchaseId)
                        .setProductType("inapp")
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        UAMain.unityLog("输出支付响应代码"+billingResult.getResponseCode());
                        // A non-OK response or a null list produces only the log line above and no
                        // purchase flow.
                        if (billingResult.getResponseCode() == BillingResponseCode.OK
                                && productDetailsList != null) {
                            for (ProductDetails productDetails: productDetailsList) {
                                // The query above asks only for "inapp" products, so the result
                                // goes to the else branch. The subscription branch reads the first
                                // entry of getSubscriptionOfferDetails() and needs at least one
                                // offer to be present.
                                if (productDetails.getProductType()=="subs")
                                {
                                    // 取第一个订阅优惠的offerToken
                                    String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();

                                    ImmutableList productDetailsParamsList =
                                            ImmutableList.of(
                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                            .setProductDetails(productDetails)
                                                            // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                                            // for a list of offers that are available to the user
                                                            .setOfferToken(offerToken)
                                                            .build());
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setObfuscatedAccountId(ObfuscatedAccountId)
                                            .setObfuscatedProfileId(ObfuscatedProfileId)
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .build();

// Launch the billing flow
                                    mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
                                }
                                else
                                {
                                    // One-time products launch with product details alone and no
                                    // offer token.
                                    ImmutableList productDetailsParamsList =
                                            ImmutableList.of(
                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                            .setProductDetails(productDetails)
                                                            .build());
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setObfuscatedAccountId(ObfuscatedAccountId)
                                            .setObfuscatedProfileId(ObfuscatedProfileId)
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .build();

// Launch the billing flow
                                    mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
                                }

                            }
                        }
                    }
                }
        );
    }
    /**
     * 消耗掉商品，成功后回传订单信息
     *
     * @param sku
     * @param purchaseToken
     * @param isNormalPurchase 0 = 充值，1 = 补单
     */
    private void consume(final String sku, final String purchaseToken, final String isNormalPurchase, final String orderId, final String ObfuscatedProfileId, final String ObfuscatedAccountId) {
        // Consuming the purchase makes an in-app product buyable again. uploadToServer runs only
        // when the consume call returns OK, so a failed consume reports nothing and leaves the
        // item owned until queryHistory consumes it. The token reported is the captured
        // purchaseToken, not consumedToken.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String consumedToken) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    uploadToServer(sku, purchaseToken, isNormalPurchase, mPayTest, orderId, ObfuscatedProfileId, ObfuscatedAccountId);
                }
            }
        };

        mBillingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * 确认已购买但未确认的订单
     *
     * @param purchase
     */
    private void handlePurchase(Purchase purchase) {
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    }
                };

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    /**
     * 查询历史已购买商品
     */
    private void queryHistory() {
        // Does nothing unless the client exists and is connected. On the product-details path, two
        // queries are issued: current "subs" purchases, then "inapp" purchase history.
        if (mBillingClient != null && mBillingClient.isReady()) {

            BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingResponseCode.OK) {
                UAMain.unityLog("支持最新版本支付");

                mBillingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType("subs")
                                .build(),
                        new PurchasesResponseListener() {
                            public void onQueryPurchasesResponse(BillingResult billingResult,
                                                                 List<Purchase> purchaseHistoryRecordList) {
                                if (billingResult.getResponseCode() == BillingResponseCode.OK
                                        && purchaseHistoryRecordList != null) {
                                    for (Purchase record : purchaseHistoryRecordList) {
                                    }

                                }
                            }
                        }
                );

                // This branch looks up "inapp" history, the type rechargeNew buys.
                mBillingClient.queryPurchaseHistoryAsync(
                        QueryPurchaseHistoryParams.newBuilder()
                                .setProductType("inapp")
                                .build(),
                        new PurchaseHistoryResponseListener() {
                            @Override
                            public void onPurchaseHistoryResponse(BillingResult billingResult,
                                                                  List<PurchaseHistoryRecord> purchasesList) {
                                if (billingResult.getResponseCode() == BillingResponseCode.OK
                                        && purchasesList != null) {
                                    for (PurchaseHistoryRecord record : purchasesList) {
                                        UAMain.unityLog("输出商品ID"+record.getSkus().toString());
                                        consume(record.getSkus().get(0), record.getPurchaseToken(), "1", "", "", "");

                                    }

                                }
                            }
                        }
                );

            } else {
                UAMain.unityLog("不支持新版支付");

                // The older overload takes the product type as a string, and its records are
                // handled the same way as on the product-details path.
                mBillingClient.queryPurchaseHistoryAsync(
                        BillingClient.SkuType.INAPP,
                        new PurchaseHistoryResponseListener() {
                            @Override
                            public void onPurchaseHistoryResponse(BillingResult billingResult,
                                                                  List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                                if (billingResult.getResponseCode() == BillingResponseCode.OK
                                        && purchaseHistoryRecordList != null) {
                                    for (PurchaseHistoryRecord record : purchaseHistoryRecordList) {
                                        UAMain.unityLog("输出商品ID"+record.getSkus().toString());
                                        consume(record.getSkus().get(0), record.getPurchaseToken(), "1", "", "", "");

                                    }

                                }
                            }
                        }
                );
            }

        }
    }

    /**
     * Returns "" when the client is missing or not connected. Otherwise the caller gets whatever
     * the chosen method returns synchronously: "" for empty input, or else a fixed notice string.
     * The actual prices arrive later through the "GoogleCommodityPriceInQuire" callback.
     * m_PriceList is overwritten with that return value.
     */
    public String  priceExamine(String productIds){
        m_PriceList = "";
        if (mBillingClient == null || !mBillingClient.isReady()) {
            return  m_PriceList;
        }
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingResponseCode.OK) {
            UAMain.unityLog("支持最新版本支付");

            m_PriceList= getPriceNew(productIds);


        }
        else
        {
            UAMain.unityLog("不支持新版支付");

            m_PriceList= getPrice(productIds);
        }

        return  m_PriceList;
    }

    /**
     * 查询新版谷歌商品价格
     * @param productId
     */
    public String getPriceNew(String productId) {

        // The whole argument is queried as one product id, with no splitting on "|". An input of
        // "a|b" is therefore requested as the single id "a|b".
        m_PriceList = "";
        if (productId.isEmpty()) {
            return m_PriceList;
        }
        ImmutableList productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType("inapp")
                        .build());
        // When the client is not connected, the notice string is still returned, but no query is
        // sent, so no price callback follows.
        if (!mBillingClient.isReady()) {
            return "查询结果在GoogleCommodityPriceInQuire回调方法中查看";
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        if (billingResult.getResponseCode() == BillingResponseCode.OK
                                && productDetailsList != null) {
                            JSONObject priceListJson = new JSONObject();

                            for (ProductDetails productDetails: productDetailsList) {
                                UAMain.unityLog("输出商品查询结果" + m_PriceList);

                                String sku = productDetails.getProductId(); // 商品ID

                                String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();

                                try {
                                    // The JSON maps each product id to its formatted price string,
                                    // for example {"coins_100":"$0.99"}. A failed put is logged,
                                    // and the loop goes on with the next product.
                                    priceListJson.put(sku, price);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Sent to the game side only when the response is OK and the list is
                            // non-null. Other results produce no callback at all.
                            m_PriceList = priceListJson.toString();
                            UAMain.unityLog("输出商品查询结果" + m_PriceList);

                            //输出查询结果价格
                            UAMain.callUnity("GoogleCommodityPriceInQuire", m_PriceList);
                        }
                    }
                }
        );
        return "查询结果在GoogleCommodityPriceInQuire回调方法中查看";
    }

    /**
     * 查询谷歌商品价格
     *
     * @param productIds
     */
    public String getPrice(String productIds) {

        m_PriceList = "";
        if (productIds.isEmpty()) {
            return m_PriceList;
        }

        List<String> skuList = new ArrayList<>();
        // split takes a regular expression, so the "|" is escaped to match it literally. "a|b|c"
        // gives [a, b, c], "a||b" keeps an empty entry between the two, and trailing empty entries
        // are dropped.
        String[] arrs = productIds.split("\\|");
        for (String item : arrs) {
            skuList.add(item);
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");
        // When the client is not connected, no query is sent, yet the notice string below is still
        // returned.
        if (mBillingClient.isReady()) {
            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            if (billingResult.getResponseCode() == BillingResponseCode.OK
                                    && skuDetailsList != null) {

                                JSONObject priceListJson = new JSONObject();

                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String price = skuDetails.getPrice();
                                    String sku = skuDetails.getSku();

                                    try {
                                        UAMain.unityLog("有该商品信息添加一个 sku:" + sku + "price:" + price);
                                        priceListJson.put(sku, price);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                m_PriceList = priceListJson.toString();
                                UAMain.unityLog("输出商品查询结果" + m_PriceList);

                                //输出查询结果价格
                                UAMain.callUnity("GoogleCommodityPriceInQuire", m_PriceList);
                            }
                        }
                    });
        }

        return "查询结果在GoogleCommodityPriceInQuire回调方法中查看";
    }

    /**
     * 上传支付信息
     *
     * @param sku              商品Id
     * @param purchaseToken    购买令牌
     * @param isNormalPurchase 支付判断结果
     * @param orderId          订单
     *  @param ObfuscatedProfileId  混淆的用户资料ID
     *  @param ObfuscatedAccountId  混淆的账号ID
     */
    private void uploadToServer(String sku, String purchaseToken, String isNormalPurchase, int payTest, String orderId, String ObfuscatedProfileId, String ObfuscatedAccountId) {
        // Builds a six-field JSON message and hands it to the game side under
        // "GooglePlayInfoReturn". isNormalPurchase is "0" for a fresh purchase and "1" for one
        // recovered by queryHistory. payTest is not written into the JSON.
        try {
            JSONObject o = new JSONObject();
            o.put("sku", sku);
            o.put("purchaseToken", purchaseToken);
            o.put("isNormalPurchase", isNormalPurchase);
            o.put("orderId", orderId);
            o.put("obfuscatedProfileId", ObfuscatedProfileId);
            o.put("obfuscatedAccountId", ObfuscatedAccountId);

            UAMain.callUnity("GooglePlayInfoReturn", o.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 查询历史商品
     */
    public void addOrder() {
        // Before any client exists, this builds one and sets isAddOrder, so onBillingSetupFinished
        // runs queryHistory once the connection succeeds. When a client exists but is not
        // connected, nothing happens.
        if (mBillingClient == null) {
            isAddOrder = true;
            mBillingClient = BillingClient.newBuilder(mActivity).setListener(mPurchasesUpdatedListener)
                    .enablePendingPurchases().build();
            mBillingClient.startConnection(this);
            return;
        }
        if (mBillingClient.isReady()) {
            queryHistory();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Ends the connection only while it is ready. When init was never called, mBillingClient
        // is null and this line throws.
        if (mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
    }

}
