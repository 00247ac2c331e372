/*
 * Drives the member dialogs and screens reached from the main screen's More panel, checking both
 * what they show and what lands in the CloudServer's member rows and member log. Every test calls
 * start() first, which fills the static cloud field that the other helpers lock on. member() then
 * adds a fresh issued member, so tests don't share balances or ledgers. UI actions go through
 * small helpers that set text or click and then idle the main looper. Checks on server state poll
 * through waitFor under the cloud's lock instead of asserting once.
 */
package com.example.bycloudrestaurant.member;

import static com.example.bycloudrestaurant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MemberChangePwd;
import com.example.bycloudrestaurant.activity.MemberFillCard;
import com.example.bycloudrestaurant.activity.MemberPointActivity;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dialog.BankPayDialog;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.dialog.MemberQueryDialog;
import com.example.bycloudrestaurant.dialog.MemberRechargeDialog;
import com.example.bycloudrestaurant.dialog.PublishValueCardDialog;
import com.example.bycloudrestaurant.dialog.SelectTypeDialog;
import com.example.bycloudrestaurant.dialog.ToAccountDialog;
import com.example.bycloudrestaurant.sqb.LePos;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.standin.CloudServer;
import com.example.standin.DeviceFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/** Members, from the main screen's "More" panel, against the cloud replacement. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * Set by start() from AppStart.cloud; silverType, member, waitFor and the tests' own
     * synchronized blocks all lock on it, so calling any of them before start() finds it null.
     */
    static CloudServer cloud;

    @Test public void lookUpEditReportLossRefundAndChangeType() throws Exception {
        Activity main = start();
        // member() starts with balance 200, 100 points and type id 1, which the query dialog shows
        // as 200.0 and Gold.
        JSONObject m = member();
        int silver = silverType();
        Dialog d = more(main, R.id.btn_member_query, MemberQueryDialog.class);
        query(d, m.getString("cardno"));
        assertEquals("200.0", text(d, R.id.et_member_amt));
        assertEquals("Gold", text(d, R.id.et_member_type));

        // The phone and type are only staged in the dialog; nothing reaches the member row until
        // btn_save is clicked.
        type(d, R.id.et_member_phone, "13811112222");
        d.findViewById(R.id.et_member_type).performClick();
        pick(shown(SelectTypeDialog.class).findViewById(R.id.gv_type), "Silver");
        d.findViewById(R.id.btn_save).performClick();
        // Polls the shared row until both changes have landed; silver is the id silverType
        // returned, 7002 when the type had to be added.
        assertTrue(waitFor(() -> "13811112222".equals(m.getString("mobile")) && m.getIntValue("typeid") == silver));
        assertEquals("Silver", text(d, R.id.et_member_type));

        d.findViewById(R.id.btn_member_loss).performClick();
        // Reporting the loss must set cardstatus to 2 and the status field's text in the same
        // poll.
        assertTrue(waitFor(() -> m.getIntValue("cardstatus") == 2 && "挂失".equals(text(d, R.id.et_member_status))));
        d.findViewById(R.id.btn_member_exitcard).performClick();
        // Refunding the card empties the balance, from 200 to 0.0, and moves the card on to status
        // 3.
        assertTrue(waitFor(() -> "0.0".equals(text(d, R.id.et_member_amt))));
        assertEquals(3, m.getIntValue("cardstatus"));
        assertEquals(0.0, m.getDoubleValue("nowmoney"), 0.001);
        // One entry per action, in click order: each of the three buttons wrote exactly one ledger
        // entry for this member.
        assertEquals(List.of("modify", "lost", "refundcard"), log(m));

        // A card no member has, so the query ends in the not-found toast instead of filling the
        // fields.
        type(d, R.id.input_et, "70000000");
        d.findViewById(R.id.btn_query).performClick();
        assertTrue(waitFor(() -> "查询无此会员".equals(AppStart.toast())));
    }

    @Test public void sellAndIssueCardWithSlip() throws Exception {
        Activity main = start();
        // The slip printer is set up before any card is issued, so the slip goes to its device
        // file.
        File slip = slipPrinter(main);
        // Bytes already in the device file; slipShows reads only what comes after this offset.
        long printed = slip.length();
        // A number that changes each run, e.g. millis ending in 4821937 gives "64821937", so
        // cloud.member(card) is still null before the add.
        String card = "6" + System.currentTimeMillis() % 10000000;

        Dialog d = addMember(main, card, "Carol", "1370000", "Gold");
        // The add is done once the cloud has the card and the dialog has cleared its card field
        // for the next entry.
        assertTrue(waitFor(() -> cloud.member(card) != null && "".equals(text(d, R.id.et_member_card))));
        // A freshly added member is not issued yet: cardstatus 0, which the query below shows as
        // the not-issued status.
        assertEquals(0, cloud.member(card).getIntValue("cardstatus"));

        type(d, R.id.input_et, card);
        d.findViewById(R.id.btn_query).performClick();
        assertTrue(waitFor(() -> "未发卡".equals(text(d, R.id.et_member_status))));
        d.findViewById(R.id.btn_issuecard).performClick();
        sure(ConfirmDialog.class);
        // Issuing asks how the card fee is paid; cash here, bank card in issueCardPaidByBankCard.
        shown(ToAccountDialog.class).findViewById(R.id.rb_cash).performClick();
        assertTrue(waitFor(() -> "正常".equals(text(d, R.id.et_member_status))));
        // The member's latest ledger entry is the issue itself: a fee of 10.0 with pay id "1" for
        // cash.
        JSONObject issued = last(cloud.member(card));
        assertEquals("issue", issued.getString("type"));
        assertEquals(10.0, issued.getDoubleValue("amt"), 0.001);
        assertEquals("1", issued.getString("payid"));
        assertTrue(waitFor(() -> slipShows(slip, printed, card)));
    }

    /** A member of a type the cloud has added since this device last synced: the card slip still prints. */
    @Test public void issueCardOfATypeNotYetSyncedPrintsSlip() throws Exception {
        // Issues a card whose member type exists only in the cloud, and checks that the card is
        // issued and the slip still prints.
        Activity main = start();
        File slip = slipPrinter(main);
        long printed = slip.length();
        JSONObject m = member();
        String card = m.getString("cardno");
        // Both changes are made under the cloud's lock, so no polling read sees the new type
        // without the member moved onto it.
        synchronized (cloud) {
            cloud.rows("t_member_type").add(cloud.rows("t_member_type").get(0).clone().fluentPut("id", 7009).fluentPut("name", "Bronze"));
            // cardstatus 0 makes the card issuable through the card dialog below.
            m.fluentPut("typeid", 7009).fluentPut("cardstatus", 0).fluentPut("mobile", "13700009009");
        }
        Dialog d = more(main, R.id.btn_sendcard, PublishValueCardDialog.class);
        type(d, R.id.input_et, card);
        d.findViewById(R.id.btn_query).performClick();
        assertTrue(waitFor(() -> "未发卡".equals(text(d, R.id.et_member_status))));
        d.findViewById(R.id.btn_issuecard).performClick();
        sure(ConfirmDialog.class);
        // Issuing sets cardstatus to 1 on the shared row, although the device has no copy of type
        // 7009.
        assertTrue(waitFor(() -> m.getIntValue("cardstatus") == 1));
        assertTrue(waitFor(() -> slipShows(slip, printed, card)));
    }

    @Test public void issueCardPaidByBankCard() throws Exception {
        Activity main = start();
        String card = "6" + System.currentTimeMillis() % 10000000;
        Dialog d = addMember(main, card, "Erin", "1350000", "Gold");
        assertTrue(waitFor(() -> cloud.member(card) != null && "".equals(text(d, R.id.et_member_card))));
        type(d, R.id.input_et, card);
        d.findViewById(R.id.btn_query).performClick();
        assertTrue(waitFor(() -> "未发卡".equals(text(d, R.id.et_member_status))));
        d.findViewById(R.id.btn_issuecard).performClick();
        sure(ConfirmDialog.class);
        // Choosing bank card opens BankPayDialog, which takes a voucher code before it completes.
        shown(ToAccountDialog.class).findViewById(R.id.rb_bankcard).performClick();
        Dialog bank = shown(BankPayDialog.class);
        type(bank, R.id.code_et, "6222000011112222");
        bank.findViewById(R.id.sure_btn).performClick();
        assertTrue(waitFor(() -> "正常".equals(text(d, R.id.et_member_status))));
        // A bank card payment records pay id "4" on the issue entry, against "1" for cash.
        assertEquals("4", last(cloud.member(card)).getString("payid"));
    }

    @Test public void newMemberOfATypeSoldFor100Gets120Credited() throws Exception {
        Activity main = start();
        synchronized (cloud) { // the member type "Platinum": its card sells for 100 and credits 120
            List<JSONObject> types = cloud.rows("t_member_type");
            // Added only once, so running the test again in the same process still leaves a single
            // Platinum row.
            if (types.stream().noneMatch(t -> "Platinum".equals(t.getString("name")))) {
                types.add(types.get(0).clone().fluentPut("id", 7003).fluentPut("name", "Platinum").fluentPut("appamt", 100).fluentPut("rechargeamt", 120));
            }
        }
        String card = "6" + System.currentTimeMillis() % 10000000;
        // the cashier adds Dave as a Platinum member
        addMember(main, card, "Dave", "1360000", "Platinum");
        assertTrue(waitFor(() -> cloud.member(card) != null));
        // The new member's rechargeamt comes from the type's 120, not from the card's price of
        // 100.
        assertEquals(120.0, cloud.member(card).getDoubleValue("rechargeamt"), 0.001);
    }

    @Test public void rechargeWithBonusInCashScanPayStaysUnpaid() throws Exception {
        Activity main = start();
        JSONObject m = member();
        Dialog d = more(main, R.id.btn_recharge, MemberRechargeDialog.class);
        // Card 70000000 has no member, so the recharge dialog shows its not-exists toast.
        type(d, R.id.input_et, "70000000");
        d.findViewById(R.id.btn_query).performClick();
        assertTrue(waitFor(() -> "此会员不存在".equals(AppStart.toast())));

        query(d, m.getString("cardno"));
        type(d, R.id.et_get_amt, "100");
        // Paying 100 credits 120; the after-recharge field adds that to the 200 balance: 200 + 120
        // = 320.00.
        assertTrue(waitFor(() -> "120.00".equals(text(d, R.id.et_recharge_amt))));
        assertEquals("320.00", text(d, R.id.et_after_recharge));
        d.findViewById(R.id.btn_recharge).performClick();
        // A successful recharge both shows the success toast and closes the dialog.
        assertTrue(waitFor(() -> "充值成功".equals(AppStart.toast()) && !d.isShowing()));
        assertEquals(320.0, m.getDoubleValue("nowmoney"), 0.001);
        // The ledger entry holds the 100 paid, not the 120 credited.
        assertEquals(100.0, last(m).getDoubleValue("amt"), 0.001);

        // The scanned-code payment fails through the default payment path, so the failure toast
        // shows and the balance stays at 320.
        scanRecharge50(main, m);
        assertTrue(waitFor(() -> "支付失败请重试".equals(AppStart.toast())));
        assertEquals(320.0, m.getDoubleValue("nowmoney"), 0.001);

        // through the LeShua gateway, which can't be reached: the dialog closes with the failure
        SharedPreferencesUtil.putString("PAYINTERFLAG", "1");
        // Keeps the gateway address so the finally block can restore it for the tests that follow.
        String gateway = LePos.is_url;
        // Nothing listens on port 1 of the loopback address, so the payment call cannot connect.
        LePos.is_url = "http://127.0.0.1:1/cgi-bin/lepos_pay_gateway.cgi";
        try {
            Dialog le = scanRecharge50(main, m);
            assertTrue(waitFor(() -> !le.isShowing()));
            assertEquals("支付失败请重试", AppStart.toast());
        } finally {
            LePos.is_url = gateway;
        }
        // Neither failed scan payment changed the balance.
        assertEquals(320.0, m.getDoubleValue("nowmoney"), 0.001);
    }

    /** Recharges 50 on the member's card, paid by scanning the customer's code: the recharge dialog. */
    static Dialog scanRecharge50(Activity main, JSONObject m) throws Exception {
        // Opens a fresh recharge dialog on each call and returns it, so the caller can watch that
        // dialog close. Spinner entry 1 is the pay way used with the pay code below, and the 50
        // paid credits 50.00 with no bonus.
        Dialog scan = more(main, R.id.btn_recharge, MemberRechargeDialog.class);
        query(scan, m.getString("cardno"));
        ((Spinner) scan.findViewById(R.id.spinner_payway)).setSelection(1);
        type(scan, R.id.et_get_amt, "50");
        assertTrue(waitFor(() -> "50.00".equals(text(scan, R.id.et_recharge_amt))));
        // The customer's payment code, which is sent along when the recharge is clicked.
        type(scan, R.id.et_pay_code, "280000000000000001");
        scan.findViewById(R.id.btn_recharge).performClick();
        return scan;
    }

    @Test public void exchangeGiftsAddAndDeductPoints() throws Exception {
        Activity main = start();
        JSONObject m = member();
        Dialog d = more(main, R.id.btn_member_query, MemberQueryDialog.class);
        query(d, m.getString("cardno"));

        // Each points action opens a new MemberPointActivity from the same query dialog, because
        // each successful action finishes the screen.
        Activity gifts = open(d, R.id.btn_member_changepoint, MemberPointActivity.class);
        gifts.findViewById(R.id.pointExchangeRb).performClick();
        gift(gifts, "Umbrella");
        gifts.findViewById(R.id.exchangeGiftButton).performClick();
        // The member's 100 points don't cover the umbrella, so the screen stays open and shows the
        // not-enough toast.
        assertTrue(waitFor(() -> gifts.getString(R.string.exchangeGiftNoEnoughTips).equals(AppStart.toast())));
        gift(gifts, "Mug");
        gifts.findViewById(R.id.exchangeGiftButton).performClick();
        assertTrue(waitFor(() -> gifts.isFinishing()));
        // The mug is exchanged and the screen finishes: 100 points less the mug's cost leaves 50.
        assertEquals(50.0, m.getDoubleValue("nowzf"), 0.001);

        Activity add = open(d, R.id.btn_member_changepoint, MemberPointActivity.class);
        type(add, R.id.et_change_point, "30");
        add.findViewById(R.id.btn_add_point).performClick();
        assertTrue(waitFor(() -> add.isFinishing()));
        // Adding 30 points: 50 + 30 = 80.
        assertEquals(80.0, m.getDoubleValue("nowzf"), 0.001);

        Activity sub = open(d, R.id.btn_member_changepoint, MemberPointActivity.class);
        type(sub, R.id.et_change_point, "10");
        sub.findViewById(R.id.btn_sub_point).performClick();
        assertTrue(waitFor(() -> sub.isFinishing()));
        // Taking 10 points: 80 − 10 = 70.
        assertEquals(70.0, m.getDoubleValue("nowzf"), 0.001);
        // The exchange writes its own kind of entry; adding and taking points both write "point".
        assertEquals(List.of("exchangegift", "point", "point"), log(m));
    }

    @Test public void changePasswordAndReplaceCard() throws Exception {
        Activity main = start();
        JSONObject m = member();
        String oldCard = m.getString("cardno");
        Dialog d = more(main, R.id.btn_member_query, MemberQueryDialog.class);
        query(d, oldCard);

        Activity pwd = open(d, R.id.btn_member_changepassword, MemberChangePwd.class);
        // The old password must match the member's 1234, so 9999 is refused with the toast checked
        // below.
        type(pwd, R.id.et_member_oldpwd, "9999");
        type(pwd, R.id.et_member_newpwd, "5678");
        pwd.findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(() -> "old password wrong".equals(AppStart.toast())));
        type(pwd, R.id.et_member_oldpwd, "1234");
        pwd.findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(() -> pwd.isFinishing()));
        // The new password is stored on the member row itself.
        assertEquals("5678", m.getString("password"));

        // Appending a digit gives a number no other member has, e.g. "9900003" becomes "99000031".
        String newCard = oldCard + "1";
        Activity fill = open(d, R.id.btn_member_fillcard, MemberFillCard.class);
        type(fill, R.id.et_member_newcard, "8001");
        fill.findViewById(R.id.btn_sure).performClick();
        // 8001 is refused as a card number already in use.
        assertTrue(waitFor(() -> "card number already used".equals(AppStart.toast())));
        type(fill, R.id.et_member_newcard, newCard);
        fill.findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(() -> fill.isFinishing()));
        // The same member row now answers to the new card and no longer to the old one.
        assertEquals(m, cloud.member(newCard));
        assertNull(cloud.member(oldCard));
        assertEquals(List.of("changepwd", "changecardno"), log(m));
    }

    // ------------------------------------------------------------------ helpers

    /** From the start to the main screen; the member type "Silver" exists beside the seed's Gold. */
    static Activity start() throws Exception {
        // Brings the hosts up and takes the cloud from AppStart before anything locks on it.
        AppStart.hostsUp();
        cloud = AppStart.cloud;
        // Settled before login, so the Silver type is already in the cloud's types when the
        // session starts.
        silverType();
        return AppStart.login();
    }

    /**
     * Returns the id of the type named Silver. When none exists, it first adds one as a copy of
     * the first type with id 7002, so repeated calls across tests leave a single Silver row.
     */
    static int silverType() {
        synchronized (cloud) {
            List<JSONObject> types = cloud.rows("t_member_type");
            for (JSONObject t : types) if ("Silver".equals(t.getString("name"))) return t.getIntValue("id");
            JSONObject t = types.get(0).clone();
            t.put("id", 7002);
            t.put("name", "Silver");
            types.add(t);
            return 7002;
        }
    }

    /** A new issued member like the seed's Alice: balance 200, 100 points, password 1234, type Gold. */
    static JSONObject member() {
        // Held so that the id taken from the row count can't be handed out twice by concurrent
        // adds.
        synchronized (cloud) {
            List<JSONObject> members = cloud.rows("t_member_info");
            // The id follows the row count: with 3 rows it is 900003, giving card "9900003" and
            // mobile "13909000030".
            int id = 900000 + members.size();
            // Passing true keeps the object's keys in insertion order.
            JSONObject m = new JSONObject(true);
            m.fluentPut("id", id).fluentPut("sid", 101).fluentPut("spid", 100).fluentPut("cardno", "9" + id).fluentPut("cardname", "Alice" + id)
                    .fluentPut("address", "").fluentPut("typeid", 1).fluentPut("birthday", "1990-05-01 00:00:00.000").fluentPut("sex", "女")
                    .fluentPut("mobile", "1390" + id + "0").fluentPut("cardstatus", 1).fluentPut("password", "1234").fluentPut("nowzf", 100)
                    .fluentPut("nowmoney", 200).fluentPut("rfid", "").fluentPut("status", 1).fluentPut("stopflag", 0).fluentPut("operid", 1);
            // Goes into the cloud's own list, so the returned object is the live row that the
            // app's calls change and the tests read.
            members.add(m);
            return m;
        }
    }

    /** Enters a new member of the type in the card dialog and reads the card; the dialog stays open. */
    static Dialog addMember(Activity main, String card, String name, String phone, String memberType) throws Exception {
        // Querying an unknown card makes the dialog ask whether to add it; confirming opens the
        // fields filled below.
        Dialog d = more(main, R.id.btn_sendcard, PublishValueCardDialog.class);
        type(d, R.id.input_et, card);
        d.findViewById(R.id.btn_query).performClick();
        sure(ConfirmDialog.class);
        type(d, R.id.et_member_card, card);
        type(d, R.id.et_member_name, name);
        // The phone is the prefix plus the card's last four digits, e.g. "1370000" and "64821937"
        // give "13701937"... as "13700001937", keeping phones distinct between runs.
        type(d, R.id.et_member_phone, phone + card.substring(card.length() - 4));
        d.findViewById(R.id.et_member_type).performClick();
        pick(shown(SelectTypeDialog.class).findViewById(R.id.gv_type), memberType);
        // The callers wait for the cloud row after this click instead of checking at once.
        d.findViewById(R.id.btn_readcard).performClick();
        return d;
    }

    /** Opens the "More" panel, clicks the button, and returns the dialog it shows. */
    static Dialog more(Activity main, int button, Class<? extends Dialog> type) {
        // btn_other is clicked only while the panel isn't showing, so a second call in the same
        // test doesn't click it again.
        if (main.findViewById(R.id.menu_item_layout).getVisibility() != View.VISIBLE) AppStart.click(main, R.id.btn_other);
        AppStart.click(main, button);
        // Null if the button showed no dialog of that class.
        return shown(type);
    }

    /** Queries a card in a member dialog until the member's name shows. */
    static void query(Dialog d, String card) throws Exception {
        // The member must already be in the cloud, because the name read from there is what shows
        // the dialog has been filled.
        type(d, R.id.input_et, card);
        d.findViewById(R.id.btn_query).performClick();
        String name = cloud.member(card).getString("cardname");
        assertTrue(waitFor(() -> name.equals(text(d, R.id.et_member_name))));
    }

    /** Clicks a button of the member dialog and builds the screen it starts. */
    static Activity open(Dialog d, int button, Class<? extends Activity> type) throws Exception {
        // The started screen is built by waitForStart and next so its views exist; the class check
        // catches a click on the wrong button.
        d.findViewById(button).performClick();
        Activity a = AppStart.next(AppStart.waitForStart());
        assertEquals(type, a.getClass());
        return a;
    }

    /** Chooses a gift from the drop-down of the points screen. */
    static void gift(Activity a, String name) throws Exception {
        // Clicks the gift field again on each poll until a popup is showing.
        assertTrue(waitFor(() -> {
            a.findViewById(R.id.exchangeGiftTextView).performClick();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        }));
        // The latest popup is the gift list just opened; its content view must be an AdapterView
        // for pick.
        pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), name);
        // The chosen gift's name is written back into the field.
        assertEquals(name, ((TextView) a.findViewById(R.id.exchangeGiftTextView)).getText().toString());
    }

    /** Waits for a row with that text in the list or grid and clicks it. */
    static void pick(View list, String text) throws Exception {
        // The wait covers adapters whose rows fill in after the view appears.
        AdapterView<?> l = (AdapterView<?>) list;
        assertTrue(waitFor(() -> row(l, text) >= 0));
        int i = row(l, text);
        // Builds a fresh row view from the adapter instead of using one on screen.
        View v = l.getAdapter().getView(i, null, l);
        // A ListView's item click listener is reached through performItemClick, with the position
        // used as both position and id; rows of other AdapterViews are clicked as views.
        if (l instanceof ListView) l.performItemClick(v, i, i);
        else v.performClick();
        // Runs what the click queued on the main looper before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int row(AdapterView<?> l, String text) {
        // An adapter that is still null counts as no rows, so the result is -1.
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            if (text.equals(rowText(l.getAdapter().getView(i, null, l)))) return i;
        }
        return -1;
    }

    /**
     * A TextView gives its text; a group joins its children's text depth-first, so a row holding
     * "Mug" and "50" reads "Mug50" and pick must be given the whole joined text.
     */
    static String rowText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            sb.append(rowText(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Confirms the confirm dialog shown last. */
    static void sure(Class<? extends Dialog> type) throws Exception {
        // Polls until a dialog of that class is showing, then confirms it through its sure_btn.
        assertTrue(waitFor(() -> shown(type) != null));
        shown(type).findViewById(R.id.sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog of that class shown last and still showing. */
    static <T extends Dialog> T shown(Class<T> type) {
        // Walks Robolectric's shown-dialog list from the newest, skipping dialogs already
        // dismissed.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) return type.cast(all.get(i));
        }
        return null;
    }

    static void type(Dialog d, int id, String s) {
        ((TextView) d.findViewById(id)).setText(s);
        // Idles the main looper so work queued by the new text has run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same as the Dialog form, for a view of a screen.
     */
    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The kinds of the member's ledger entries, oldest first. */
    static List<String> log(JSONObject m) {
        // Filters the cloud's whole member log by this member's id, keeping the log's order.
        List<String> l = new java.util.ArrayList<>();
        for (JSONObject e : cloud.memberLog()) if (e.getIntValue("memberid") == m.getIntValue("id")) l.add(e.getString("type"));
        return l;
    }

    static JSONObject last(JSONObject m) {
        // Null when the member has no entry yet; otherwise the last match in log order.
        JSONObject last = null;
        for (JSONObject e : cloud.memberLog()) if (e.getIntValue("memberid") == m.getIntValue("id")) last = e;
        return last;
    }

    /** Member slips print on a serial printer at /dev/ttyMemberSlip: its device file. */
    static File slipPrinter(Activity main) {
        // Turns member slip printing on and points it at a serial device file at 9600 baud.
        SharedPreferencesUtil.putString("PUBMEMBERCARDPRINT", "1");
        SharedPreferencesUtil.putString("SYS_COM_PRINT_PORT", "/dev/ttyMemberSlip");
        SharedPreferencesUtil.putString("SYS_COM_PRINT_BAUDRATE", "9600");
        // Reloads the print devices so the new port is used for the next slip.
        PrintDev.reload(main);
        return DeviceFiles.file("ttyMemberSlip");
    }

    /** Whether the slip printer got a line with that card number after its first printed bytes. */
    static boolean slipShows(File slip, long printed, String card) throws Exception {
        // Reads the whole file but decodes only the bytes after printed, in the device files'
        // charset; the card number must end a line.
        byte[] b = Files.readAllBytes(slip.toPath());
        return new String(b, (int) printed, b.length - (int) printed, DeviceFiles.CHARSET).contains(card + "\n");
    }

    static boolean waitFor(Callable<Boolean> done) throws Exception {
        // Each poll runs the condition under the cloud's lock, so reads of shared rows don't
        // interleave with changes made under the same lock.
        return AppStart.waitUntil(() -> {
            synchronized (cloud) {
                return done.call();
            }
        });
    }
}
