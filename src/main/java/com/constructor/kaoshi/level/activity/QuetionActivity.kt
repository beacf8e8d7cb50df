/*
 * Shows the questions matched by a LitePal where-clause from the intent as horizontally paged
 * cards, one per screen, and lets the user mark the current card as collected. initViews loads the
 * list on a worker thread, then builds the top bar, the adapter and the pager on the UI thread. A
 * scroll listener keeps `position` equal to the snapped card. updateCollectIcon and toggleCollect
 * both read questionList[position] and the WrongModel row whose questioninfo_id matches it. Both
 * need questionList assigned first, which happens before any UI setup that can call them.
 */
package com.constructor.kaoshi.level.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import com.constructor.kaoshi.level.R
import com.constructor.kaoshi.level.adapter.QuestionAdapter
import com.constructor.kaoshi.level.ads.BaseActivity
import com.constructor.kaoshi.level.entity.QuestionInfo
import com.constructor.kaoshi.level.entity.WrongModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.litepal.LitePal

class QuetionActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_question
    }

    /**
     * Assigned on the worker thread in initViews; being lateinit, reading it before then throws.
     */
    private lateinit var questionList: List<QuestionInfo>
    private lateinit var collectButton: QMUIAlphaImageButton
    /**
     * From the jsonbasemodel_id extra, 0 when absent; handed to the adapter and stored on new
     * WrongModel rows.
     */
    private var baseModelId: Int = 0
    /**
     * Adapter index of the snapped card; starts at 0, the first card shown.
     */
    private var position = 0
    override fun initViews() {
        showLoadingDialog("数据加载中")
        Thread(Runnable {

            val querystr = intent.getStringExtra("querystr")
            baseModelId = intent.getIntExtra("jsonbasemodel_id", 0)
            // querystr is the whole where-clause, with no bound arguments; passing true to find
            // asks LitePal to load associated models eagerly.
            questionList = LitePal.where(
                querystr
            ).find(QuestionInfo::class.java, true)
            runOnUiThread {
                findViewById<QMUITopBarLayout>(R.id.topBar)
                    .setTitle(intent.getStringExtra("title"))
                findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
                    .setOnClickListener { finish() }
                val adapter = QuestionAdapter(ArrayList())
                adapter.setBaseModelId(baseModelId)
                collectButton =
                    findViewById<QMUITopBarLayout>(R.id.topBar)
                        .addRightImageButton(R.mipmap.scu, R.id.qmui_dialog_edit_right_icon)
                // With no question matched, the icon stays scu.
                updateCollectIcon()
                findViewById<RecyclerView>(R.id.rv_quest)
                    .layoutManager = LinearLayoutManager(activity)

                collectButton.setOnClickListener {
                    toggleCollect()
                }

                // This horizontal manager replaces the one set above; with the PagerSnapHelper
                // each swipe settles on exactly one question.
                val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                findViewById<RecyclerView>(R.id.rv_quest).layoutManager = layoutManager
                findViewById<RecyclerView>(R.id.rv_quest).adapter = adapter

                val snapHelper: SnapHelper = PagerSnapHelper()
                snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_quest))

                findViewById<RecyclerView>(R.id.rv_quest)
                    .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            // Acts only once scrolling has stopped and a card is laid out, so the
                            // snap helper has a settled view to report.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.childCount > 0) {

                                try {
                                    val findSnapView =
                                        snapHelper.findSnapView(recyclerView.layoutManager)
                                    // If findSnapView returns null, the !! throws and the catch
                                    // leaves position unchanged; the icon is still refreshed for
                                    // that old position.
                                    val position =
                                        (findSnapView!!.layoutParams as RecyclerView.LayoutParams).getViewAdapterPosition()
                                    setPosition(position)
                                } catch (e: Exception) {
                                    // no snapped view: keep the current position
                                }
                                updateCollectIcon()
                            }
                        }

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        }
                    })
                // The adapter gets questionList itself, so adapter positions and questionList
                // indexes agree, which `position` relies on.
                adapter.setNewInstance(questionList as MutableList<QuestionInfo>)
            }
            dismissLoadingDialog()
        }).start()

        // Ads start right away, without waiting for the worker thread to finish loading.
        showInterstitialAd()

        showBannerAd(findViewById(R.id.banner_container))
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun updateCollectIcon() {
        if (questionList.isEmpty()) return
        val find = LitePal.where(
            "questioninfo_id = ?",
            questionList[position].id.toString()
        ).findFirst(WrongModel::class.java)
        // The icon is scs only when a stored row has isfar 1; no row, or any other value, shows
        // scu. The setIsfar calls change only the loaded object, which is not saved here.
        var resIcon = R.mipmap.scu
        if (find == null) {
            // not collected yet: keep the default icon
        } else if (find.getIsfar() == 1) {
            find.setIsfar(0)
            resIcon = R.mipmap.scs
        } else {
            find.setIsfar(1)
        }
        collectButton.setImageResource(resIcon)
    }

    fun toggleCollect() {
        if (questionList.isEmpty()) return
        var find = LitePal.where(
            "questioninfo_id = ?",
            questionList[position].id.toString()
        ).findFirst(WrongModel::class.java)
        // No row yet: create one marked collected, with selecttype 3 and the current question's
        // type and id. For example, a first tap on question 42 saves a row with questioninfo_id 42
        // and isfar 1; later taps flip isfar between 1 and 0, and the icon follows.
        if (find == null) {
            collectButton.setImageResource(R.mipmap.scs)
            find = WrongModel()
            find.setIsfar(1)
            find.setQuestiontype(questionList[position].questionType)
            find.setQuestioninfo_id(questionList[position].getId())
            find.setJsonbasemodel_id(baseModelId)
            find.setSelecttype(3)
        } else if (find.getIsfar() == 1) {
            find.setIsfar(0)
            collectButton.setImageResource(R.mipmap.scu)
        } else {
            find.setIsfar(1)
            collectButton.setImageResource(R.mipmap.scs)
        }
        // One save covers both the insert of a new row and the update of an existing one.
        find.save()

    }

}
