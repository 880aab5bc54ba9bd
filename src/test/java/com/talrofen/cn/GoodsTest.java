/*
 * Drives the goods and order screens under Robolectric against the test server. It covers the
 * goods lists per tab with their paging, search, goods detail and its spec dialog, orders by
 * status, order detail, the shipping form with its company chooser and QR scan, and logistics.
 * answerRequests swaps the app's OkHttpClient for one whose interceptor drops the connection or
 * answers 500, and reconnect puts the original back after every test. The helpers follow the order
 * the screens need: log in, open a tab, wait for rows, tap a row, then use next to build the
 * activity it started. Waits poll the main looper because replies arrive on OkHttp's threads.
 */
package com.talrofen.cn;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrofen.cn.TabHost.ShoppingFragement;
import com.talrofen.cn.TabHost.WokeFragement;
import com.talrofen.cn.Ui.ChooseExpressCompanyActivity;
import com.talrofen.cn.Ui.LogisticsInformationActivity;
import com.talrofen.cn.Ui.OderDetailActivity;
import com.talrofen.cn.Ui.OderManagerActivity;
import com.talrofen.cn.Ui.ShippingInformationActivity;
import com.talrofen.cn.Ui.ShoppingSerchActivity;
import com.talrofen.cn.Util.QLXListView;
import com.talrofen.cn.Util.ViewFlow.ViewFlow;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.RequestManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods in tabs, search, detail and specs; orders by status, detail, shipping, logistics. */
public class GoodsTest extends AppTestBase {
    /**
     * Throws before any network traffic, so the call fails the way a lost connection does and the
     * app's failure path runs.
     */
    static final Interceptor DROPPED = chain -> {
        throw new IOException("connection dropped");
    };
    /**
     * Builds a 500 reply locally without contacting the server; the body is empty and has no media
     * type.
     */
    static final Interceptor SERVER_ERROR = chain -> new Response.Builder().request(chain.request())
            .protocol(Protocol.HTTP_1_1).code(500).message("Server Error").body(ResponseBody.create(null, "")).build();
    /**
     * The app's own client, captured on the first swap. Every later swap builds from it, so
     * interceptors never pile up across calls.
     */
    private static OkHttpClient connected;

    /** The app's requests get this answer instead of the stand-in server's until null puts the server back. */
    static void answerRequests(Interceptor answer) throws Exception {
        Field client = RequestManager.class.getDeclaredField("client");
        client.setAccessible(true);
        if (connected == null) {
            connected = (OkHttpClient) client.get(RequestFactory.getRequestManager());
        }
        // A client made by newBuilder shares the original's dispatcher, so the base class's wait
        // on running calls still covers requests made through the swapped client.
        client.set(RequestFactory.getRequestManager(), answer == null ? connected : connected.newBuilder().addInterceptor(answer).build());
    }

    @After
    public void reconnect() throws Exception {
        // Restores the original client, so a test that swapped it cannot leave the next test
        // without the server.
        answerRequests(null);
    }

    static View row(ListView list, int i) {
        // Builds a fresh view for row i from the list's own adapter, which has no header or
        // footer, by passing no view to reuse.
        return rows(list).getView(i, null, list);
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The dialog a tap opens, taken before the looper runs anything else. */
    static Dialog dialogOf(Activity activity, int id) {
        // performClick runs the listener at once without idling the looper, so the latest dialog
        // is the one this tap opened.
        activity.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void waitForRows(ListView list, int count) throws Exception {
        // The wait ends only when the count matches exactly, so a page that loads too many rows
        // still times out.
        waitFor(() -> rows(list).getCount() == count);
    }

    static void tapRow(ListView list, int i) {
        // ListView positions count header views, so row i is clicked at i plus the header count:
        // row 0 becomes position 1 when there is one header.
        list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), 0);
    }

    static void pullDown(View list) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // A drag from y 0 through 100 to 1100 and a release there, all at x 10, which the tests
        // use to trigger a pull-to-refresh that reloads the first page.
        int[] ys = {0, 100, 1100, 1100};
        for (int i = 0; i < actions.length; i++) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, ys[i], 0));
        }
    }

    ShoppingFragement goodsTab(Activity main) throws Exception {
        click(main, R.id.main_shopping_ly);
        return (ShoppingFragement) tab(main, ShoppingFragement.class);
    }

    Activity goodsDetail(int row) throws Exception {
        Activity main = login("shop@example.com", "123456");
        // The goods tab keeps each page's list in a private field because the pages share view
        // ids, so findViewById cannot pick one out.
        QLXListView all = field(goodsTab(main), "allQlxListview");
        waitForRows(all, 3);
        tapRow(all, row);
        Activity detail = next(main);
        // The price ends in "USD" only once the detail reply has been shown.
        waitFor(() -> text(detail, R.id.shopping_detail_price_tv).endsWith("USD"));
        return detail;
    }

    /** Opens the orders from the workbench shortcut with this id. */
    Activity orders(int shortcut) throws Exception {
        Fragment woke = workbench(SHOP);
        woke.getView().findViewById(shortcut).performClick();
        return next(woke.getActivity());
    }

    /** The detail of order 3002 (to ship), opened from its row on the "To ship" tab. */
    Activity orderDetail() throws Exception {
        // The "To ship" tab lists order 3003 in row 0 and 3002 in row 1, so row 1 is tapped.
        Activity orders = orders(R.id.pending_delivery_rl);
        QLXListView toShip = field(orders, "noQlxListview");
        waitForRows(toShip, 2);
        tapRow(toShip, 1);
        Activity detail = next(orders);
        waitFor(() -> text(detail, R.id.oder_id_tv).endsWith("-3002"));
        return detail;
    }

    Activity shippingForm(Activity detail) throws Exception {
        click(detail, R.id.fahuo_tv);
        Activity ship = next(detail);
        assertTrue(ship instanceof ShippingInformationActivity);
        // The receiver's name shows once the order's data has arrived in the form.
        waitFor(() -> "Chen Jie".equals(text(ship, R.id.shopping_name_tv)));
        return ship;
    }

    /** Picks the express company in this row of the chooser. */
    void pickCompany(Activity ship, int position) throws Exception {
        click(ship, R.id.choose_logistices_rl);
        // Peeking leaves the intent in place, so next can still build the chooser, and keeps it so
        // that the chooser's result can be handed back with receiveResult.
        Intent started = shadowOf(ship).peekNextStartedActivityForResult().intent;
        Activity chooser = next(ship);
        assertTrue(chooser instanceof ChooseExpressCompanyActivity);
        ListView companies = chooser.findViewById(R.id.company_choose_lv);
        waitForRows(companies, 4);
        tapRow(companies, position);
        // Tapping a company finishes the chooser at once, without any wait.
        assertTrue(chooser.isFinishing());
        shadowOf(ship).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** The order's detail screen again, as it shows on return. */
    Activity reopened(Activity detail) throws Exception {
        // Builds a fresh detail screen from the same intent, which loads the order again the way a
        // return to it would.
        Activity again = Robolectric.buildActivity(OderDetailActivity.class, detail.getIntent()).setup().get();
        waitFor(() -> !text(again, R.id.oder_status_tv).isEmpty());
        return again;
    }

    @Test
    public void goodsTabsOpenOnTheAskedTabAndPageWithRefreshAndLoadMore() throws Exception {
        Activity main = login("shop@example.com", "123456");
        // This workbench shortcut opens the goods tab on page 2, the off-sale list.
        tab(main, WokeFragement.class).getView().findViewById(R.id.woke_tody_xiajia_rl).performClick();
        waitFor(() -> tab(main, ShoppingFragement.class) != null);
        Fragment goods = tab(main, ShoppingFragement.class);
        assertEquals(2, ((ViewPager) goods.getView().findViewById(R.id.vp_view)).getCurrentItem());
        QLXListView offSale = field(goods, "noQlxListview");
        waitForRows(offSale, 1);
        assertEquals("Bamboo Tray", text(row(offSale, 0), R.id.shopping_name_tv));
        QLXListView onSale = field(goods, "haveQlxListview");
        waitForRows(onSale, 3);
        // Three on-sale goods fit on one page, so that list offers no more. The "all" list below
        // shows its footer with 3 rows, loads a fourth, then hides it; a pull-down reloads the
        // first page and the footer returns.
        assertEquals(View.GONE, footer(onSale).getVisibility());

        QLXListView all = field(goods, "allQlxListview");
        waitForRows(all, 3);
        assertEquals("Price: 12.50USD", text(row(all, 0), R.id.shopping_price_tv));
        assertEquals(View.VISIBLE, footer(all).getVisibility());
        footer(all).performClick();
        waitForRows(all, 4);
        assertEquals(View.GONE, footer(all).getVisibility());
        pullDown(all);
        waitForRows(all, 3);
        assertEquals(View.VISIBLE, footer(all).getVisibility());
    }

    @Test
    public void aGoodsLoadMoreWithoutNetworkOrReplyEndsAndSkipsNoPage() throws Exception {
        Activity main = login("shop@example.com", "123456");
        ShoppingFragement goods = goodsTab(main);
        QLXListView all = field(goods, "allQlxListview");
        waitForRows(all, 3);
        // The offline attempt, the dropped one and the successful one follow each other, and the
        // last must bring row 4, so neither failure used up a page.
        online(false);
        footer(all).performClick();
        waitForToast("No network connection, please check your network");
        online(true);
        answerRequests(DROPPED);
        footer(all).performClick();
        waitForToast(getString(R.string.networkError));
        answerRequests(null);
        footer(all).performClick();
        waitForRows(all, 4);

        // A reply that comes after the list has left its screen, here the one that ends the session.
        server.reload();
        pullDown(all);
        // Removes the goods fragment before the refresh reply lands; waiting for running calls and
        // then idling lets that late reply reach a list that has left its screen, and the test
        // passes if nothing throws.
        main.getFragmentManager().beginTransaction().remove(goods).commitNow();
        awaitReplies();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSearchPageAnsweredWithAServerErrorEndsAndSkipsNoPage() throws Exception {
        Activity main = login("shop@example.com", "123456");
        goodsTab(main).getView().findViewById(R.id.shopping_serch_iv).performClick();
        Activity search = next(main);
        type(search, R.id.et_search, "a");
        click(search, R.id.tv_search);
        ListView found = search.findViewById(R.id.activity_serch_nolv);
        waitForRows(found, 3);
        // Only the footer's next-page request meets the 500 reply; the toast shows, and the
        // following attempt still loads row 4.
        answerRequests(SERVER_ERROR);
        footer(found).performClick();
        waitForToast(getString(R.string.networkError));
        answerRequests(null);
        footer(found).performClick();
        waitForRows(found, 4);
    }

    @Test
    public void searchFindsGoodsByKeywordWithinTheTabsFilter() throws Exception {
        Activity main = login("shop@example.com", "123456");
        ShoppingFragement goods = goodsTab(main);
        goods.getView().findViewById(R.id.shopping_serch_iv).performClick();
        Activity search = next(main);
        assertTrue(search instanceof ShoppingSerchActivity);
        // A blank query is refused with a toast. " TEA", with its leading space and upper case,
        // finds three goods.
        type(search, R.id.et_search, "  ");
        click(search, R.id.tv_search);
        waitForToast(getString(R.string.shopping_spmss));
        type(search, R.id.et_search, " TEA");
        click(search, R.id.tv_search);
        ListView found = search.findViewById(R.id.activity_serch_nolv);
        waitForRows(found, 3);
        assertEquals("Tea Cup Set", text(row(found, 2), R.id.shopping_name_tv));
        assertEquals(View.GONE, footer(found).getVisibility());

        ((ViewPager) goods.getView().findViewById(R.id.vp_view)).setCurrentItem(2);
        goods.getView().findViewById(R.id.shopping_serch_iv).performClick();
        Activity offSale = next(main);
        type(offSale, R.id.et_search, "tea");
        click(offSale, R.id.tv_search);
        // On the off-sale tab "tea" finds nothing and shows the empty layout, while "tray" finds
        // exactly one row.
        waitFor(() -> offSale.findViewById(R.id.serch_nolv_ly).getVisibility() == View.VISIBLE);
        type(offSale, R.id.et_search, "tray");
        click(offSale, R.id.tv_search);
        ListView trays = offSale.findViewById(R.id.activity_serch_nolv);
        waitFor(() -> trays.getVisibility() == View.VISIBLE && rows(trays).getCount() == 1);
    }

    @Test
    public void goodsDetailShowsPricesContentPicturesMerchantServicesAndDial() throws Exception {
        Activity detail = goodsDetail(0);
        assertEquals("Green Tea 250g", text(detail, R.id.shopping_detail_name_tv));
        assertEquals("12.50USD", text(detail, R.id.shopping_detail_price_tv));
        assertEquals("Stock: 83", text(detail, R.id.shopping_detail_freight_tv));
        // The picture carousel holds the goods' two pictures.
        assertEquals(2, ((ViewFlow) detail.findViewById(R.id.viewflow)).getAdapter().getCount());
        assertEquals("Demo Shop", text(detail, R.id.store_name_tv));
        assertEquals("7-day returns", text(detail, R.id.shopping_server_tv));
        TextView content = detail.findViewById(R.id.detail_tv);
        assertTrue(content.getText().toString().contains("Spring-picked green tea"));
        // The content text carries an ImageSpan whose source is the picture path as given in the
        // content.
        ImageSpan picture = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0];
        assertEquals("/pic/tea-garden.png", picture.getSource());
        Drawable drawable = picture.getDrawable();
        waitFor(() -> drawable.getLevel() == 1);
        // The detail's pager has a height only after its pages have been laid out.
        waitFor(() -> detail.findViewById(R.id.vp_view).getHeight() > 0);

        click(detail, R.id.ccsumss);
        // Robolectric records the dial intent without starting anything, so its action and number
        // can be checked.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+8613800000000", dial.getDataString());
        // The services dialog lists one row for each of the goods' two services.
        assertEquals(2, ((ViewGroup) dialogOf(detail, R.id.store_server_ly).findViewById(R.id.detail_service_list_ly)).getChildCount());
    }

    @Test
    public void crossBorderGoodsShowTheirBrandAndDeliveryNotes() throws Exception {
        Activity detail = goodsDetail(2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_global_purchase).getVisibility());
        assertEquals("Japan", text(detail, R.id.tv_global_brand));
        assertEquals("Osaka bonded warehouse", text(detail, R.id.tv_delivery_content2));
        ViewGroup notes = dialogOf(detail, R.id.rl_delivery).findViewById(R.id.detail_service_list_ly);
        assertEquals("Cross-border delivery", text(notes.getChildAt(0), R.id.detail_service_name_tv));
    }

    @Test
    public void servicesAndSpecsTappedBeforeTheDetailArrivesShowItOnceItHas() throws Exception {
        Activity main = login("shop@example.com", "123456");
        QLXListView all = field(goodsTab(main), "allQlxListview");
        waitForRows(all, 3);
        Activity detail;
        synchronized (server) { // the stand-in server answers nothing while it is held
            // While the server is held, the row tap and both taps on the detail happen before any
            // reply, so the dialogs opened after the wait show the data that arrived later.
            tapRow(all, 0);
            detail = next(main);
            detail.findViewById(R.id.store_server_ly).performClick();
            detail.findViewById(R.id.store_num_ly).performClick();
        }
        waitFor(() -> text(detail, R.id.shopping_detail_price_tv).endsWith("USD"));
        assertEquals(2, ((ViewGroup) dialogOf(detail, R.id.store_server_ly).findViewById(R.id.detail_service_list_ly)).getChildCount());
        // The spec dialog writes stock with a full-width colon, unlike the detail screen's "Stock:
        // 83".
        assertEquals("Stock：83", text(dialogOf(detail, R.id.store_num_ly), R.id.tv_stock));
    }

    @Test
    public void specDialogShowsThePriceAndStockOfTheChosenSpec() throws Exception {
        Activity detail = goodsDetail(0);
        Dialog specs = dialogOf(detail, R.id.store_num_ly);
        assertEquals("12.50USD", text(specs, R.id.tv_money));
        assertEquals("Stock：83", text(specs, R.id.tv_stock));
        ViewGroup categories = specs.findViewById(R.id.ly_specs);
        ViewGroup weights = categories.getChildAt(0).findViewById(R.id.id_flowlayout);
        ViewGroup packages = categories.getChildAt(1).findViewById(R.id.id_flowlayout);
        // Each chip is a group whose first child holds the text; the third weight chip reads
        // "1kg".
        assertEquals("1kg", ((TextView) ((ViewGroup) weights.getChildAt(2)).getChildAt(0)).getText().toString());
        weights.getChildAt(1).performClick();
        packages.getChildAt(0).performClick();
        // Weight chip 1 with package chip 0 selects a spec priced 23.00 with stock 18.
        waitFor(() -> "23.00USD".equals(text(specs, R.id.tv_money)));
        assertEquals("Stock：18", text(specs, R.id.tv_stock));
        // Tapping the chosen weight again clears the choice: the price falls back to the goods'
        // own 12.50 and the first selected name becomes null.
        weights.getChildAt(1).performClick();
        assertEquals("12.50USD", text(specs, R.id.tv_money));
        assertNull(((String[]) field(specs, "selectName"))[0]);
    }

    @Test
    public void ordersOpenOnTheAskedTabWithEachStatusInItsTab() throws Exception {
        Activity orders = orders(R.id.pending_delivery_rl);
        assertTrue(orders instanceof OderManagerActivity);
        // The "To ship" shortcut opens the orders screen on tab 2.
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.vp_view)).getCurrentItem());
        assertEquals("To ship", ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(2).getText().toString());
        QLXListView toShip = field(orders, "noQlxListview");
        waitForRows(toShip, 2);
        // LocalDate.now() prints as yyyy-MM-dd, so the expected order numbers carry the current
        // date.
        assertEquals("Order No.: O" + LocalDate.now() + "-3003", text(row(toShip, 0), R.id.item_oder_sn_tv));
        assertEquals("To ship", text(row(toShip, 0), R.id.item_status_tv));
        assertEquals(View.VISIBLE, row(toShip, 0).findViewById(R.id.fahuo_tv).getVisibility());
        String[] lists = {"allQlxListview", "haveQlxListview", "havenoQlxListview"};
        // The lists and counts pair by index: "all" shows a full first page of 20, the other two
        // tabs show 1 order each.
        int[] counts = {20, 1, 1};
        for (int i = 0; i < lists.length; i++) {
            waitForRows(field(orders, lists[i]), counts[i]);
        }
        assertEquals("Unpaid", text(row(field(orders, "haveQlxListview"), 0), R.id.item_status_tv));

        QLXListView all = field(orders, "allQlxListview");
        footer(all).performClick();
        // Loading more brings the 21st and last order and hides the footer. Switching to tab 1 and
        // back reloads "all" from its first page, with 20 rows and the footer shown.
        waitForRows(all, 21);
        assertEquals(View.GONE, footer(all).getVisibility());
        TabLayout tabs = orders.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        waitFor(() -> rows(all).getCount() == 20 && footer(all).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anOrdersLoadMoreWithoutReplyEndsAndSkipsNoPage() throws Exception {
        Activity orders = orders(R.id.pending_delivery_rl);
        QLXListView all = field(orders, "allQlxListview");
        waitForRows(all, 20);
        // Waiting for the other tabs' loads first means only the footer's request meets the
        // dropped connection.
        awaitReplies();
        answerRequests(DROPPED);
        footer(all).performClick();
        waitForToast(getString(R.string.networkError));
        answerRequests(null);
        footer(all).performClick();
        waitForRows(all, 21);
    }

    @Test
    public void orderDetailShowsTheBuyerGoodsAndSums() throws Exception {
        View detail = orderDetail().getWindow().getDecorView();
        assertEquals("To ship", text(detail, R.id.oder_status_tv));
        assertEquals("+8613911112222", text(detail, R.id.detail_reciver_phone_tv));
        // The receiver's region and street are joined by a line break.
        assertEquals("China Guangdong, Shenzhen\n8 Keyuan Road, Nanshan", text(detail, R.id.detail_reciver_mr_address_tv));
        assertEquals("56.00USD", text(detail, R.id.oder_money_tv));
        assertEquals("Total 2 item(s)", text(detail, R.id.shopping_number_tv));
        assertEquals("5.60SCB", text(detail, R.id.feedback_tv));
        assertEquals("Oolong Tea 500g", text(detail, R.id.item_shopping_des_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fahuo_tv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.logictic_tv).getVisibility());
    }

    @Test
    public void shippingWithAPickedCompanyAndAScannedNumberMovesTheOrderOn() throws Exception {
        Activity detail = orderDetail();
        Activity ship = shippingForm(detail);
        // Row 0 of the chooser is a listed company, whose name then shows on the form.
        pickCompany(ship, 0);
        assertEquals("SF Express", text(ship, R.id.shoppingv));
        click(ship, R.id.qr_code_iv);
        // The scan decodes the QR frame, and its result fills the tracking-number field.
        scan(ship, "SF200300400");
        assertEquals("SF200300400", text(ship, R.id.shopping_loginstic_id_et));
        click(ship, R.id.login_bt);
        waitFor(ship::isFinishing);

        View again = reopened(detail).getWindow().getDecorView();
        assertEquals("To receive", text(again, R.id.oder_status_tv));
        assertEquals(View.VISIBLE, again.findViewById(R.id.logictic_tv).getVisibility());
        // Refreshing the workbench reloads its counters: after one of the two orders has shipped,
        // 1 is left to ship and 2 are to receive.
        Fragment woke = tab(MainActivity.instance(), WokeFragement.class);
        ((WokeFragement) woke).onRefresh();
        waitFor(() -> "1".equals(text(woke.getView(), R.id.pending_delivery_tv)) && "2".equals(text(woke.getView(), R.id.woke_daishouhuo_tv)));
    }

    @Test
    public void aTypedCompanyMustBeNamedAndAnOrderCanNeedNoShipping() throws Exception {
        Activity detail = orderDetail();
        Activity ship = shippingForm(detail);
        // Row 3 of the chooser opens a field for a typed company; a tracking number without a
        // company name is refused with a toast.
        pickCompany(ship, 3);
        assertEquals(View.VISIBLE, ship.findViewById(R.id.shopping_loginstic_other_ly).getVisibility());
        type(ship, R.id.shopping_loginstic_id_et, "LC-778");
        click(ship, R.id.login_bt);
        waitForToast(getString(R.string.oder_kdgs));
        type(ship, R.id.shopping_loginstic_company_et, "Local Courier");
        click(ship, R.id.login_bt);
        waitFor(ship::isFinishing);
        assertEquals(View.VISIBLE, reopened(detail).findViewById(R.id.logictic_tv).getVisibility());

        Activity orders = orders(R.id.pending_delivery_rl);
        QLXListView toShip = field(orders, "noQlxListview");
        // Order 3002 has shipped, so one order is left to ship.
        waitForRows(toShip, 1);
        row(toShip, 0).findViewById(R.id.fahuo_tv).performClick();
        Activity noShipping = next(orders);
        click(noShipping, R.id.public_nowuliu_tv);
        // Marking an order as needing no shipping is confirmed in a popup window through its ok
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok).performClick();
        waitForToast("Marked as needing no shipping");
        assertTrue(noShipping.isFinishing());
        Fragment woke = tab(MainActivity.instance(), WokeFragement.class);
        ((WokeFragement) woke).onRefresh();
        // With the last order marked, none are left to ship and 3 are to receive.
        waitFor(() -> "0".equals(text(woke.getView(), R.id.pending_delivery_tv)) && "3".equals(text(woke.getView(), R.id.woke_daishouhuo_tv)));
    }

    @Test
    public void logisticsShowTheCompanyTheNumberAndTheTrackingPage() throws Exception {
        Activity orders = orders(R.id.woke_daishouhuo_rl);
        // The to-receive shortcut opens the orders screen on tab 3.
        assertEquals(3, ((ViewPager) orders.findViewById(R.id.vp_view)).getCurrentItem());
        QLXListView toReceive = field(orders, "havenoQlxListview");
        waitForRows(toReceive, 1);
        row(toReceive, 0).findViewById(R.id.logictic_tv).performClick();
        Activity logistics = next(orders);
        assertTrue(logistics instanceof LogisticsInformationActivity);
        waitFor(() -> "SF100003004".equals(text(logistics, R.id.company_id_tv)));
        assertEquals("SF Express", text(logistics, R.id.company_name_tv));
        String page = shadowOf((WebView) logistics.findViewById(R.id.web_info)).getLastLoadedUrl();
        // The URL the WebView loaded is fetched directly, to check that the tracking page the
        // server serves names the company and the number.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("SF Express SF100003004"));
        }
    }
}
