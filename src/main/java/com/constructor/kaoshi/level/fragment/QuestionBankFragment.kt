/*
 * Builds a question-bank home screen from a bundled JSON asset and LitePal records. initViews
 * starts a background thread that loads the asset's questions, all noted WrongModel rows and the
 * type-1 JsonBaseModel chapters, then on the UI thread fills the chapter list and wires buttons
 * that open question, wrong-answer, collection, history and note screens, passing each a
 * where-clause string. refreshData runs its own background counts and writes progress, wrong rate
 * and streak days into text views. The questions field is shared, and is reassigned at startup and
 * by each random-pick handler.
 */
package com.constructor.kaoshi.level.fragment

import android.util.Log
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.constructor.kaoshi.level.R
import com.constructor.kaoshi.level.activity.LnztActivity
import com.constructor.kaoshi.level.activity.QuetionActivity
import com.constructor.kaoshi.level.activity.WrongActivity
import com.constructor.kaoshi.level.activity.ZjlxActivity
import com.constructor.kaoshi.level.adapter.TopicAdapter
import com.constructor.kaoshi.level.base.BaseFragment
import com.constructor.kaoshi.level.entity.JsonBaseModel
import com.constructor.kaoshi.level.entity.QuestionInfo
import com.constructor.kaoshi.level.entity.WrongModel
import com.constructor.kaoshi.level.util.DateUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.support.v4.startActivity
import org.litepal.LitePal
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.NumberFormat
import java.util.Random

class QuestionBankFragment : BaseFragment() {
    /**
     * Holds the asset's data list, or an empty list when the asset or its data is null; reading it
     * before initViews' thread assigns it throws, as it is lateinit.
     */
    private lateinit var questions: List<QuestionInfo>
    /**
     * Opens one fixed asset path, reads it whole through readStream and parses the text with
     * fastjson into a JsonBaseModel; an IOException is logged and yields null.
     */
    private fun loadJsonModel(): JsonBaseModel? {
        try {
            val inputStream = activity?.getResources()?.getAssets()?.open("工程经济/工程经济/价值工程在工程建设中的应用.txt")
            // use closes the asset stream after reading, including when the read throws.
            return com.alibaba.fastjson.JSON.parseObject(inputStream?.use { ir -> readStream(ir) }, JsonBaseModel::class.java)
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("data.size=", e.toString())
            return null
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_tk
    }

    override fun initViews() {
        super.initViews()
        (requireView().findViewById<QMUITopBarLayout>(R.id.topBar)).setTitle("题库")
        // The indicator stays up until the UI block below reaches hideLoading.
        showLoading("数据加载中")
        Thread (Runnable {
            val model = loadJsonModel()
            // Captured once here; the note click handler checks this list, not a fresh query.
            val notes = LitePal.where("note is not null").find(WrongModel::class.java)
            // The elvis turns a null model or null data into an empty list, so questions is always
            // assigned.
            questions = loadJsonModel()?.data as ArrayList<QuestionInfo>? ?: ArrayList()
            // Passing true asks LitePal for eager loading of associated models along with the
            // type-1 chapter rows.
            var chapters = LitePal.where(" type = 1").find(JsonBaseModel::class.java, true)


            // Views may only be touched on the main thread, so the adapter and all click handlers
            // are set up there once the data is ready, unless the fragment has left its activity.
            activity?.runOnUiThread {
                // The adapter starts empty and setNewInstance then swaps in the chapters list.
                val adapter = TopicAdapter(ArrayList())
                val lv = requireView().findViewById<RecyclerView>(R.id.recycler_mine)
                lv.layoutManager = LinearLayoutManager(context)
                lv.adapter = adapter
                adapter.setNewInstance(chapters)
                // position indexes chapters directly, so the adapter's data and chapters must stay
                // the same list.
                adapter.setOnItemClickListener { _, _, position ->
                    var chapter = chapters[position]
                    // QuetionActivity receives a where clause on the chapter id, the id itself and
                    // the chapter's nametype as title.
                    startActivity<QuetionActivity>("querystr" to "jsonbasemodel_id = ${chapter!!.id}", "jsonbasemodel_id" to chapter!!.id, "title" to chapter.nametype)
                }

                (requireView().findViewById<QMUIAlphaImageButton>(R.id.lnztButton)).setOnClickListener {
                    startActivity<LnztActivity>()
                }
                (requireView().findViewById<QMUIAlphaImageButton>(R.id.randomChapterButton)).setOnClickListener {
                    questions = loadJsonModel()?.data as ArrayList<QuestionInfo>? ?: ArrayList()
                    Log.i("ssssss", "initKotlinWidget: " + (questions.getOrNull(0).toString()))
                    // The index is drawn from 0 up to chapters.size - 1, so a chapter is picked
                    // uniformly from the list loaded at startup.
                    var index = Random().nextInt(chapters.size)
                    var chapter = chapters[index]
                    startActivity<QuetionActivity>("querystr" to "jsonbasemodel_id = ${chapter!!.id}", "jsonbasemodel_id" to chapter!!.id, "title" to chapter.nametype)
                }
                (requireView().findViewById<QMUIAlphaImageButton>(R.id.randomTestButton)).setOnClickListener {
                    // Same reload and pick as the random chapter button; nextInt needs a positive
                    // bound, so an empty chapters list throws here.
                    questions = loadJsonModel()?.data as ArrayList<QuestionInfo>? ?: ArrayList()
                    Log.i("ssssss", "initKotlinWidget: " + (questions.getOrNull(0).toString()))
                    var index = Random().nextInt(chapters.size)
                    Log.i("TAG", "initKotlinWidget: $index")
                    var chapter = chapters[index]
                    startActivity<QuetionActivity>("querystr" to "jsonbasemodel_id = ${chapter!!.id}", "jsonbasemodel_id" to chapter!!.id, "title" to chapter.nametype)
                }
                (requireView().findViewById<RelativeLayout>(R.id.randomChapterLayout)).setOnClickListener {
                    // This layout repeats the random chapter pick, so tapping the row or its
                    // button does the same thing.
                    questions = loadJsonModel()?.data as ArrayList<QuestionInfo>? ?: ArrayList()
                    Log.i("ssssss", "initKotlinWidget: " + (questions.getOrNull(0).toString()))
                    var index = Random().nextInt(chapters.size)
                    var chapter = chapters[index]
                    startActivity<QuetionActivity>("querystr" to "jsonbasemodel_id = ${chapter!!.id}", "jsonbasemodel_id" to chapter!!.id, "title" to chapter.nametype)
                }
                (requireView().findViewById<RelativeLayout>(R.id.zjlxLayout)).setOnClickListener {
                    // The chapter-practice screen is opened with no extras.
                    startActivity<ZjlxActivity>()
                }
                (requireView().findViewById<QMUIAlphaImageButton>(R.id.wrongButton)).setOnClickListener {
                    // WrongActivity gets a where clause per list: selecttype 2 for wrong answers,
                    // isfar 1 for favourites, selecttype 1 or 2 for history, and non-null note for
                    // notes.
                    startActivity<WrongActivity>("querystr" to "selecttype = 2", "title" to "错题")
                }
                (requireView().findViewById<QMUIAlphaImageButton>(R.id.collectButton)).setOnClickListener {
                    startActivity<WrongActivity>("querystr" to "isfar = 1", "title" to "我的收藏")
                }
                (requireView().findViewById<QMUIAlphaImageButton>(R.id.historyButton)).setOnClickListener {
                    startActivity<WrongActivity>("querystr" to "selecttype = 1 or selecttype = 2 ", "title" to "历史记录")
                }
                (requireView().findViewById<RelativeLayout>(R.id.noteLayout)).setOnClickListener {
                    // notes is the note list captured when initView ran. Notes added later do
                    // not change this check until the view is rebuilt.
                    notes.run {
                        // An empty or null note list shows a toast instead of opening an empty
                        // notes screen.
                        if (this == null || this.size == 0) {
                            Toast.makeText(activity, "您还没有开始记笔记", Toast.LENGTH_SHORT).show()
                        } else {
                            startActivity<WrongActivity>("querystr" to "note is not null", "title" to "笔记")
                        }
                    }
                }

                // Runs only if the activity was present to post this block.
                hideLoading()
            }

        }).start()

    }

    /**
     * Recomputes the summary counters off the main thread each time it is called, then posts the
     * text updates to the UI thread.
     */
    override fun refreshData() {
        super.refreshData()
        Thread(Runnable {
            val notes = LitePal.where("note is not null").find(WrongModel::class.java, true)
            // Rows with selecttype = 2, the wrong answers that 错题 lists, are counted for the rate.
            val wrongCount =  LitePal.where("selecttype = 2").count(WrongModel::class.java)
            // Total QuestionInfo rows, the denominator of the progress text.
            val questionCount = LitePal.count(QuestionInfo::class.java)
            // Rows with a non-null selectcheck count as answered and are the rate's denominator.
            val answeredCount =  LitePal.where("selectcheck is not null").count(WrongModel::class.java)
            activity?.runOnUiThread {
                // Shows the note count when the list is present, else a prompt to start notes.
                if (notes != null) {
                    (requireView().findViewById<TextView>(R.id.noteCountText)).text = "已做${notes.size}条"

                } else {
                    (requireView().findViewById<TextView>(R.id.noteCountText)).text = "还没开始做笔记"
                }
                (requireView().findViewById<TextView>(R.id.progressText)).text = "$answeredCount/${questionCount}"


                // With no wrong answers the rate is written directly as 0% without formatting.
                if (wrongCount == 0) {
                    (requireView().findViewById<TextView>(R.id.rateText)).text = "0%"
                }else{
                    val numberFormat = NumberFormat.getInstance()
                    numberFormat.maximumFractionDigits = 2
                    // Float division times 100 with at most two decimals, e.g. 3 wrong of 8
                    // answered gives 37.5, and 1 of 3 gives 33.33; NumberFormat uses the default
                    // locale's separators.
                    var result = numberFormat.format(wrongCount.toFloat() / answeredCount * 100)
                    (requireView().findViewById<TextView>(R.id.rateText)).text = result+"%"
                }
                val continuousDays = DateUtils.continuousDays()
                // A streak of 0 from DateUtils shows the not-started text; any other value is
                // shown as days.
                if (continuousDays !== 0) {
                    (requireView().findViewById<TextView>(R.id.daysText)).text ="坚持做题" + continuousDays + "天"
                } else {
                    (requireView().findViewById<TextView>(R.id.daysText)).text = "还没开始做"
                }
            }

        }).start()
    }

    /**
     * Only delegates to the base class; no extra cleanup happens here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Data loading happens in initViews and refreshData, so this hook does nothing.
     */
    override fun initData() {
    }

    /**
     * Copies the stream byte by byte into a buffer until read returns -1, then decodes it with the
     * platform default charset; the stream is left open for the caller, whose use block closes it.
     */
    @Throws(IOException::class)
    fun readStream(inputStream: InputStream): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        var i: Int
        // also stores each byte in i before comparing it with the -1 end marker.
        while (inputStream.read().also { i = it } != -1) {
            byteArrayOutputStream.write(i)
        }
        return byteArrayOutputStream.toString()
    }
}
