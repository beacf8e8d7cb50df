/*
 * Drives the question bank tab end to end once AppInitializer has imported the bundled bank. Each
 * test hosts a fresh QuestionBankFragment, taps a chapter row or button, follows the started
 * activity with Screens.next, and checks the screen or LitePal. Chapters are the type-1
 * JsonBaseModel rows in id order, which the first test shows is also the tab's order, so positions
 * in the list and in chapter() line up. Answers, stars and notes all land in WrongModel rows keyed
 * by question id. The review, stats and star tests read those rows back.
 */
package com.constructor.kaoshi.level.bank;

import static com.constructor.kaoshi.level.Screens.item;
import static com.constructor.kaoshi.level.Screens.next;
import static com.constructor.kaoshi.level.Screens.text;
import static com.constructor.kaoshi.level.Screens.waitUntil;
import static com.constructor.kaoshi.level.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.Screens;
import com.constructor.kaoshi.level.activity.LnztActivity;
import com.constructor.kaoshi.level.activity.QuetionActivity;
import com.constructor.kaoshi.level.activity.WdtmActivity;
import com.constructor.kaoshi.level.activity.WrongActivity;
import com.constructor.kaoshi.level.entity.JsonBaseModel;
import com.constructor.kaoshi.level.entity.QuestionInfo;
import com.constructor.kaoshi.level.entity.WrongModel;
import com.constructor.kaoshi.level.fragment.QuestionBankFragment;
import com.constructor.kaoshi.level.util.AppInitializer;
import com.constructor.kaoshi.level.util.DateUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The 题库 tab and practice, from the first start's import of the bundled bank. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {
    /**
     * Activity hosting the tab. Screens started from the tab's buttons are taken from it with
     * next().
     */
    private FragmentActivity host;
    private QuestionBankFragment bank;

    @Before
    public void setUp() {
        // Initialisation runs before hosting, so the store holds the bank by the time the tab
        // builds its chapter list.
        new AppInitializer().init(Robolectric.buildActivity(Activity.class).setup().get());
        bank = new QuestionBankFragment();
        host = Screens.host(bank);
    }

    /**
     * Many tests call this only to let the tab finish loading before they tap its other buttons.
     */
    private RecyclerView chapters() {
        RecyclerView list = bank.requireView().findViewById(R.id.recycler_mine);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Clicks the chapter row and returns the practice screen it started, once that screen's
     * question list has rows.
     */
    private QuetionActivity openChapter(int position) {
        item(chapters(), position).performClick();
        QuetionActivity practice = next(host, QuetionActivity.class);
        RecyclerView questions = practice.findViewById(R.id.rv_quest);
        waitUntil(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() > 0);
        return practice;
    }

    /**
     * Reads a chapter straight from the store, eagerly loaded so that getData() holds its
     * questions. The position means the same as in the tab because both are in id order.
     */
    private static JsonBaseModel chapter(int position) {
        return LitePal.where("type = 1").order("id").find(JsonBaseModel.class, true).get(position);
    }

    @Test
    public void tappingAChapterOpensItsQuestions() {
        List<JsonBaseModel> stored = LitePal.where("type = 1").order("id").find(JsonBaseModel.class, true);
        assertEquals(stored.size(), chapters().getAdapter().getItemCount());
        assertEquals(stored.get(1).getNametype(), text(item(chapters(), 1), R.id.tv_title));

        QuetionActivity practice = openChapter(1);
        RecyclerView questions = practice.findViewById(R.id.rv_quest);
        assertEquals(stored.get(1).getData().size(), questions.getAdapter().getItemCount());
        // The screen shows the stem as plain text, so the stored content must start with <p>
        // followed by that text. The stem doubles as the failure message.
        String stem = text(item(questions, 0), R.id.tv_title).trim();
        assertTrue(stem, stored.get(1).getData().get(0).getContent().startsWith("<p>" + stem));
    }

    @Test
    public void answeringSavesTheChoiceAndRecordsTheDay() {
        QuetionActivity practice = openChapter(0);
        View question = item(practice.findViewById(R.id.rv_quest), 0);
        QuestionInfo info = chapter(0).getData().get(0);

        // Tapping B on the first question saves a row with letter B, type 1 and the chapter's id.
        // It also records today, which makes the run of days 1.
        item(question.findViewById(R.id.rv_option), 1).performClick();
        WrongModel saved = LitePal.where("questioninfo_id = ?", "" + info.getId()).findFirst(WrongModel.class);
        assertEquals("B", saved.getSelectcheck());
        assertEquals(1, saved.getSelecttype());
        assertEquals(chapter(0).getId(), saved.getJsonbasemodel_id());
        assertEquals(1, DateUtils.continuousDays());

        // tv_ckjx reveals the analysis and the line with the correct and chosen answers.
        question.findViewById(R.id.tv_ckjx).performClick();
        assertEquals(View.VISIBLE, question.findViewById(R.id.tv_jx).getVisibility());
        assertTrue(text(question, R.id.tv_dan).contains("正确答案： " + info.getAnswers()));
        assertTrue(text(question, R.id.tv_jx).startsWith("价值工程的核心是对产品进行功能分析"));
        // The second question, never answered, shows its correct letters A,C and an empty part for
        // the user's answer.
        View other = item(practice.findViewById(R.id.rv_quest), 1);
        other.findViewById(R.id.tv_ckjx).performClick();
        assertEquals("正确答案： A,C 您的答案：", text(other, R.id.tv_dan).trim());
    }

    /**
     * Performs the same wait as openChapter, for a practice screen started from any activity.
     */
    private QuetionActivity opened(Activity from) {
        QuetionActivity practice = next(from, QuetionActivity.class);
        RecyclerView questions = practice.findViewById(R.id.rv_quest);
        waitUntil(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() > 0);
        return practice;
    }

    @Test
    public void pastPapersAndRandomChaptersOpenTheirQuestions() {
        chapters();
        // The past-paper screen lists the type-2 chapters, of which the bank holds exactly one.
        // Opening it passes that chapter's name as the title extra.
        bank.requireView().findViewById(R.id.lnztButton).performClick();
        LnztActivity papers = next(host, LnztActivity.class);
        RecyclerView list = papers.findViewById(R.id.rv_lnzt);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        JsonBaseModel paper = LitePal.where("type = 2").findFirst(JsonBaseModel.class, true);
        assertEquals(1, list.getAdapter().getItemCount());
        item(list, 0).performClick();
        QuetionActivity practice = opened(papers);
        assertEquals(paper.getNametype(), practice.getIntent().getStringExtra("title"));
        assertEquals(paper.getData().size(), ((RecyclerView) practice.findViewById(R.id.rv_quest)).getAdapter().getItemCount());

        List<String> chapterQueries = new ArrayList<>();
        for (JsonBaseModel chapter : LitePal.where("type = 1").find(JsonBaseModel.class)) {
            chapterQueries.add("jsonbasemodel_id = " + chapter.getId());
        }
        // Each of these three controls must start practice on some type-1 chapter. Any chapter's
        // query is accepted, so the test does not depend on which one is picked.
        for (int id : new int[]{R.id.randomChapterButton, R.id.randomTestButton, R.id.randomChapterLayout}) {
            bank.requireView().findViewById(id).performClick();
            assertTrue(chapterQueries.contains(opened(host).getIntent().getStringExtra("querystr")));
        }
    }

    /**
     * Opens a review screen from a tab button and checks its top-bar title. It then waits for
     * exactly one row, so callers must have set up a single matching record.
     */
    private WrongActivity review(int button, String title) {
        bank.requireView().findViewById(button).performClick();
        WrongActivity review = next(host, WrongActivity.class);
        assertEquals(title, ((QMUITopBarLayout) review.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        waitUntil(() -> rows(review) == 1);
        return review;
    }

    private static int rows(WrongActivity review) {
        return ((RecyclerView) review.findViewById(R.id.rv_quest)).getAdapter().getItemCount();
    }

    @Test
    public void reviewListsWrongCollectedAndPastAnswersAndKeepsNotes() {
        chapters();
        // With no notes yet, the note button only shows a toast.
        bank.requireView().findViewById(R.id.noteLayout).performClick();
        assertEquals("您还没有开始记笔记", ShadowToast.getTextOfLatestToast());

        QuetionActivity practice = openChapter(0);
        View question = item(practice.findViewById(R.id.rv_quest), 0);
        // Tapping A, which this question does not accept, and then the star puts the same question
        // in the collected, history and wrong lists.
        item(question.findViewById(R.id.rv_option), 0).performClick();
        practice.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();

        review(R.id.collectButton, "我的收藏");
        review(R.id.historyButton, "历史记录");
        WrongActivity review = review(R.id.wrongButton, "错题");
        View row = item(review.findViewById(R.id.rv_quest), 0);
        String answers = text(row, R.id.tv_dan);
        assertTrue(answers, answers.contains("正确答案： B") && answers.contains("您的答案： A"));
        assertTrue(text(row, R.id.tv_jx).startsWith("价值工程的核心是对产品进行功能分析"));

        // An empty note stores nothing. A non-empty note is saved on that WrongModel and shown in
        // tv_bj.
        writeNote(row, "");
        assertEquals(0, LitePal.where("note is not null").count(WrongModel.class));
        writeNote(row, "功能分析是核心");
        assertEquals("功能分析是核心", text(row, R.id.tv_bj));
        assertEquals("功能分析是核心", LitePal.where("note is not null").findFirst(WrongModel.class).getNote());
    }

    /**
     * In a review row, tv_ckjx opens the note dialog, whose text field is found by walking its
     * views. Idling the main looper lets the confirm button's work finish before the caller
     * asserts.
     */
    private static void writeNote(View row, String note) {
        row.findViewById(R.id.tv_ckjx).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        EditText input = findEditText(root);
        input.setText(note);
        withText(root, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText under root, or null when there is none.
     */
    private static EditText findEditText(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void statsShowNotesProgressRateAndDaysInARow() {
        chapters();
        QuetionActivity practice = openChapter(0);
        View question = item(practice.findViewById(R.id.rv_quest), 0);
        item(question.findViewById(R.id.rv_option), 0).performClick();
        // Hiding and then showing the tab again makes it refresh its figures after the answer
        // given on the practice screen.
        bank.setUserVisibleHint(false);
        bank.setUserVisibleHint(true);
        // progressText is answered over every stored question, so one answer shows 1/total.
        int total = LitePal.count(QuestionInfo.class);
        View view = bank.requireView();
        waitUntil(() -> text(view, R.id.progressText).equals("1/" + total));
        assertEquals("100%", text(view, R.id.rateText));
        assertEquals("坚持做题1天", text(view, R.id.daysText));
        assertEquals("已做0条", text(view, R.id.noteCountText));
    }

    @Test
    public void wdtmShowsTheMatchingQuestionsOnePerPage() {
        // No wait is needed here, because the list is filled by the time setup returns. It pages
        // horizontally, with one item for each of the chapter's questions.
        JsonBaseModel chapter = chapter(1);
        Intent intent = new Intent().putExtra("querystr", "jsonbasemodel_id = " + chapter.getId());
        WdtmActivity found = Robolectric.buildActivity(WdtmActivity.class, intent).setup().get();
        RecyclerView pages = found.findViewById(R.id.rv_quest);
        assertEquals(chapter.getData().size(), pages.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) pages.getLayoutManager()).getOrientation());
    }

    @Test
    public void theStarTogglesCollecting() {
        QuetionActivity practice = openChapter(0);
        // The first tap sets isfar and the scs icon, and the second clears both back to scu.
        ImageButton star = practice.findViewById(R.id.qmui_dialog_edit_right_icon);
        star.performClick();
        assertEquals(1, LitePal.where("isfar = 1").count(WrongModel.class));
        assertEquals(R.mipmap.scs, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals(0, LitePal.where("isfar = 1").count(WrongModel.class));
        assertEquals(R.mipmap.scu, shadowOf(star.getDrawable()).getCreatedFromResId());

        // page on to the chapter's multiple-choice question and collect it unanswered
        RecyclerView questions = practice.findViewById(R.id.rv_quest);
        // Idling two seconds lets the smooth scroll settle, so the star then applies to the second
        // question.
        questions.smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        star.performClick();
        // That unanswered question is the only collected one, so its row shows the correct letters
        // and no chosen ones.
        View row = item(review(R.id.collectButton, "我的收藏").findViewById(R.id.rv_quest), 0);
        assertEquals("价值工程中提高价值的途径有（ ）。", text(row, R.id.tv_title).trim());
        assertEquals("正确答案： A,C 您的答案：", text(row, R.id.tv_dan).trim());
        assertTrue(text(row, R.id.tv_jx).startsWith("功能提高、成本不变"));
    }
}
