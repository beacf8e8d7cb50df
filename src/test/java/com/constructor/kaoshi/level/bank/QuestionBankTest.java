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
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.Screens;
import com.constructor.kaoshi.level.activity.QuetionActivity;
import com.constructor.kaoshi.level.entity.JsonBaseModel;
import com.constructor.kaoshi.level.entity.QuestionInfo;
import com.constructor.kaoshi.level.entity.WrongModel;
import com.constructor.kaoshi.level.fragment.QuestionBankFragment;
import com.constructor.kaoshi.level.util.AppInitializer;
import com.constructor.kaoshi.level.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The 题库 tab and practice, from the first start's import of the bundled bank. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {
    private FragmentActivity host;
    private QuestionBankFragment bank;

    @Before
    public void setUp() {
        new AppInitializer().init(Robolectric.buildActivity(Activity.class).setup().get());
        bank = new QuestionBankFragment();
        host = Screens.host(bank);
    }

    private RecyclerView chapters() {
        RecyclerView list = bank.requireView().findViewById(R.id.recycler_mine);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private QuetionActivity openChapter(int position) {
        item(chapters(), position).performClick();
        QuetionActivity practice = next(host, QuetionActivity.class);
        RecyclerView questions = practice.findViewById(R.id.rv_quest);
        waitUntil(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() > 0);
        return practice;
    }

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
        String stem = text(item(questions, 0), R.id.tv_title).trim();
        assertTrue(stem, stored.get(1).getData().get(0).getContent().startsWith("<p>" + stem));
    }

    @Test
    public void answeringSavesTheChoiceAndRecordsTheDay() {
        QuetionActivity practice = openChapter(0);
        View question = item(practice.findViewById(R.id.rv_quest), 0);
        QuestionInfo info = chapter(0).getData().get(0);

        item(question.findViewById(R.id.rv_option), 1).performClick();
        WrongModel saved = LitePal.where("questioninfo_id = ?", "" + info.getId()).findFirst(WrongModel.class);
        assertEquals("B", saved.getSelectcheck());
        assertEquals(1, saved.getSelecttype());
        assertEquals(1, DateUtils.continuousDays());

        question.findViewById(R.id.tv_ckjx).performClick();
        assertEquals(View.VISIBLE, question.findViewById(R.id.tv_jx).getVisibility());
        assertTrue(text(question, R.id.tv_dan).contains("正确答案： " + info.getAnswers()));
        assertTrue(text(question, R.id.tv_jx).startsWith("价值工程的核心是对产品进行功能分析"));
    }

    @Test
    public void theStarTogglesCollecting() {
        QuetionActivity practice = openChapter(0);
        ImageButton star = practice.findViewById(R.id.qmui_dialog_edit_right_icon);
        star.performClick();
        assertEquals(1, LitePal.where("isfar = 1").count(WrongModel.class));
        assertEquals(R.mipmap.scs, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals(0, LitePal.where("isfar = 1").count(WrongModel.class));
        assertEquals(R.mipmap.scu, shadowOf(star.getDrawable()).getCreatedFromResId());
    }
}
