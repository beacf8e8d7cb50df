/*
 * Checks the rules that practice depends on by driving real screens and the LitePal store under
 * Robolectric. answer() initialises the app, loads the lowest-id type-1 chapter with its
 * questions, opens QuetionActivity on a query for that chapter, taps options and reads back the
 * WrongModel saved for that question. The choice tests compare the stored letters and selecttype:
 * 1 where the answer is taken as right, 2 otherwise. The adapter test builds an OptionsAdapter
 * over four lettered options and reads each letter's background resource. The other tests cover
 * collecting a question with bare markup, the run of consecutive answer days, and how LitePal
 * eager loading and re-saving behave.
 */
package com.constructor.kaoshi.level.bank;

import static com.constructor.kaoshi.level.Screens.item;
import static com.constructor.kaoshi.level.Screens.text;
import static com.constructor.kaoshi.level.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.activity.QuetionActivity;
import com.constructor.kaoshi.level.activity.WrongActivity;
import com.constructor.kaoshi.level.adapter.OptionsAdapter;
import com.constructor.kaoshi.level.entity.JsonBaseModel;
import com.constructor.kaoshi.level.entity.OptionsMOdel;
import com.constructor.kaoshi.level.entity.QuestionInfo;
import com.constructor.kaoshi.level.entity.WrongModel;
import com.constructor.kaoshi.level.util.AppInitializer;
import com.constructor.kaoshi.level.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The rules practice rests on: judging answers, marking options, days in a row, and the store. */
@RunWith(RobolectricTestRunner.class)
public class BankRulesTest {

    /** Opens the first chapter's question at position and taps its options in order; returns the saved answer. */
    private static WrongModel answer(int position, int... taps) {
        // Initialisation runs before any LitePal query. The chapter is loaded eagerly (the true
        // flag) so that getData() holds its questions.
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        new AppInitializer().init(start);
        JsonBaseModel chapter = LitePal.where("type = 1").order("id").findFirst(JsonBaseModel.class, true);
        // The practice screen picks its questions through the querystr extra, which is a where
        // clause on jsonbasemodel_id.
        Intent intent = new Intent().putExtra("querystr", "jsonbasemodel_id = " + chapter.getId());
        QuetionActivity practice = Robolectric.buildActivity(QuetionActivity.class, intent).setup().get();
        RecyclerView questions = practice.findViewById(R.id.rv_quest);
        // Reaching for an item at position only works once the adapter reports rows, so wait for
        // that first.
        waitUntil(() -> questions.getAdapter().getItemCount() > 0);
        View question = item(questions, position);
        // Each tap clicks the option row at that index inside this question's own option list, in
        // the order given. For example, answer(1, 2, 0) taps C and then A.
        for (int tap : taps) item(question.findViewById(R.id.rv_option), tap).performClick();
        // The saved row is looked up by the id of the question at the same position in getData().
        // This relies on the screen listing questions in that same order.
        int id = chapter.getData().get(position).getId();
        // findFirst gives null when nothing was saved, and the callers' getters would then throw.
        return LitePal.where("questioninfo_id = ?", "" + id).findFirst(WrongModel.class);
    }

    @Test
    public void singleChoiceIsRightOnlyWithTheAnswerLetter() {
        // Index 1 is the second option, letter B, which this question accepts as right.
        WrongModel right = answer(0, 1);
        assertEquals("B", right.getSelectcheck());
        assertEquals(1, right.getSelecttype());
        // On a fresh screen, tapping B and then D leaves only the last letter stored, and the type
        // becomes 2. A later tap replaces the earlier one, and the same row is updated.
        WrongModel changed = answer(0, 1, 3);
        assertEquals("D", changed.getSelectcheck());
        assertEquals(2, changed.getSelecttype());
    }

    @Test
    public void multipleChoiceJoinsTheLettersInOptionOrder() {
        // Question 1 takes several letters. A and C are stored in option order, joined by a comma
        // with no space, whichever is tapped first.
        WrongModel right = answer(1, 0, 2);
        assertEquals("A,C", right.getSelectcheck());
        assertEquals(1, right.getSelecttype());
        WrongModel reversed = answer(1, 2, 0);
        assertEquals("A,C", reversed.getSelectcheck());
        assertEquals(1, reversed.getSelecttype());
        // Tapping the same option twice deselects it. The empty selection is stored as "" and
        // counted as type 2.
        WrongModel untapped = answer(1, 0, 0);
        assertEquals("", untapped.getSelectcheck());
        assertEquals(2, untapped.getSelecttype());
    }

    /**
     * Returns the drawable resource that the option's tv_name background was created from, read
     * through Robolectric's shadow. That id tells how the letter was marked.
     */
    private static int background(RecyclerView list, int position) {
        return shadowOf(item(list, position).findViewById(R.id.tv_name).getBackground()).getCreatedFromResId();
    }

    /**
     * Hosts the adapter in a linear RecyclerView inside a bare activity and fills it with options
     * A to D, so position 0 is A and position 3 is D. The mode and answers must be set before this
     * call, because the first binding uses them.
     */
    private static RecyclerView options(OptionsAdapter adapter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        List<OptionsMOdel> data = new ArrayList<>();
        for (String letter : new String[]{"A", "B", "C", "D"}) {
            OptionsMOdel option = new OptionsMOdel();
            option.setName(letter);
            option.setContent("选项" + letter);
            data.add(option);
        }
        adapter.setNewInstance(data);
        return list;
    }

    @Test
    public void optionsAdapterMarksLettersByMode() {
        // In mode 1, the theme answer B gets bg_theme_circle and the differing correct answer C
        // gets bg_bar_red. A letter that is neither, such as A, keeps bg_topic.
        OptionsAdapter single = new OptionsAdapter(new ArrayList<>());
        single.setMultiMode(1);
        single.setThemeAnswer("B");
        single.setCorrectAnswer("C");
        RecyclerView list = options(single);
        assertEquals(R.drawable.bg_theme_circle, background(list, 1));
        assertEquals(R.drawable.bg_bar_red, background(list, 2));
        assertEquals(R.drawable.bg_topic, background(list, 0));
        // When the chosen and correct letters are both A, B and C fall back to bg_topic.
        // notifyDataSetChanged forces the rebind that reads the new values.
        single.setThemeAnswer("A");
        single.setCorrectAnswer("A");
        single.notifyDataSetChanged();
        assertEquals(R.drawable.bg_topic, background(list, 1));
        assertEquals(R.drawable.bg_topic, background(list, 2));

        // Mode 2 splits a comma-joined theme answer, so A and C both get the circle. D, the
        // correct letter left unchosen, gets red.
        OptionsAdapter multi = new OptionsAdapter(new ArrayList<>());
        multi.setMultiMode(2);
        multi.setThemeAnswer("A,C");
        multi.setCorrectAnswer("D");
        RecyclerView multiList = options(multi);
        assertEquals(R.drawable.bg_theme_circle, background(multiList, 0));
        assertEquals(R.drawable.bg_theme_circle, background(multiList, 2));
        assertEquals(R.drawable.bg_bar_red, background(multiList, 3));
    }

    /**
     * Waits only for an adapter to be set, not for rows, so it also works for queries that match
     * no question.
     */
    private static <T extends Activity> T open(Class<T> cls, String query) {
        T screen = Robolectric.buildActivity(cls, new Intent().putExtra("querystr", query)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_quest);
        waitUntil(() -> list.getAdapter() != null);
        return screen;
    }

    @Test
    public void questionsWithoutTheScriptTailAndEmptyMatchesOpen() {
        // The saved question's content and analysis are bare paragraph markup, and its option list
        // is empty. The chapter has no type set, so it is reached only through its id query.
        new AppInitializer().init(Robolectric.buildActivity(Activity.class).setup().get());
        QuestionInfo question = new QuestionInfo();
        question.setQuestionType(1);
        question.setContent("<p>题目</p>");
        question.setTextAnalysis("<p>解析</p>");
        question.setOptions(new ArrayList<>());
        JsonBaseModel chapter = new JsonBaseModel();
        chapter.setData(new ArrayList<>(List.of(question)));
        chapter.save();
        QuetionActivity practice = open(QuetionActivity.class, "jsonbasemodel_id = " + chapter.getId());
        // The title shows the content without the paragraph tags. trim tolerates whitespace around
        // it.
        assertEquals("题目", text(item(practice.findViewById(R.id.rv_quest), 0), R.id.tv_title).trim());
        // The star collects the shown question, so the isfar = 1 list then holds it with its
        // analysis in tv_jx.
        practice.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        View row = item(open(WrongActivity.class, "isfar = 1").findViewById(R.id.rv_quest), 0);
        assertEquals("题目", text(row, R.id.tv_title).trim());
        assertEquals("解析", text(row, R.id.tv_jx).trim());

        // A query that matches nothing still opens. The star there must add no row, leaving only
        // the WrongModel collected above.
        QuetionActivity none = open(QuetionActivity.class, "jsonbasemodel_id = -1");
        none.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        assertEquals(1, LitePal.count(WrongModel.class));
    }

    @Test
    public void daysInARowStopAtAGap() {
        // Dates are saved as yyyy-MM-dd strings, and Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        assertEquals(0, DateUtils.continuousDays());
        // Today, yesterday and three days ago give a run of 2. The missing day two days back ends
        // the run, so the oldest date adds nothing.
        for (int back : new int[]{0, 1, 3}) {
            // Working on a clone keeps day at today for every iteration.
            Calendar d = (Calendar) day.clone();
            d.add(Calendar.DAY_OF_MONTH, -back);
            DateUtils.saveDate(format.format(d.getTime()));
        }
        assertEquals(2, DateUtils.continuousDays());
    }

    @Test
    public void storeLoadsListsOneLevelDeepAndUpdatesOnASecondSave() {
        QuestionInfo question = new QuestionInfo();
        question.setContent("题目");
        OptionsMOdel option = new OptionsMOdel();
        option.setName("A");
        question.setOptions(new ArrayList<>(List.of(option)));
        JsonBaseModel chapter = new JsonBaseModel();
        chapter.setNametype("章");
        chapter.setType(1);
        chapter.setData(new ArrayList<>(List.of(question)));
        // Only the chapter is saved, yet the asserts below show that its question and that
        // question's option were stored too and got ids.
        chapter.save();

        // Eager loading goes one level deep. The chapter comes back with its questions, but each
        // question's options stay null. Without the flag, getData() itself is null.
        JsonBaseModel loaded = LitePal.where("id = ?", "" + chapter.getId()).findFirst(JsonBaseModel.class, true);
        assertEquals("题目", loaded.getData().get(0).getContent());
        assertNull(loaded.getData().get(0).getOptions());
        assertNull(LitePal.where("id = ?", "" + chapter.getId()).findFirst(JsonBaseModel.class).getData());
        // The option row still exists, linked to its question by questioninfo_id.
        assertEquals(1, LitePal.where("questioninfo_id = ?", "" + question.getId()).count(OptionsMOdel.class));

        // Saving the loaded chapter again updates its row instead of adding a second one. The
        // question's options survive, as the question loaded eagerly one level down shows.
        loaded.setNametype("改名");
        loaded.save();
        QuestionInfo again = LitePal.where("jsonbasemodel_id = " + chapter.getId()).findFirst(QuestionInfo.class, true);
        assertEquals(1, LitePal.count(JsonBaseModel.class));
        assertEquals("改名", LitePal.where("id = ?", "" + chapter.getId()).findFirst(JsonBaseModel.class).getNametype());
        assertEquals("A", again.getOptions().get(0).getName());
    }
}
