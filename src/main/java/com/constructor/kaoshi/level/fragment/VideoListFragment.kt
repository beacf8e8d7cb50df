/*
 * Lists two sets of video items from VideoLoader in two 2-column grids, switched by a pair of
 * tabs, and opens SimplePlayer with the tapped item's title and url. initViews creates both
 * adapters before calling loadVideos, whose callbacks write into them, and shows the left grid
 * first. Each tab click swaps the tab backgrounds and text colours, then shows one grid and hides
 * the other. The two listings run independently, so either grid can fill first.
 */
package com.constructor.kaoshi.level.fragment

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.constructor.kaoshi.level.R
import com.constructor.kaoshi.level.activity.SimplePlayer
import com.constructor.kaoshi.level.adapter.SpkAdapter
import com.constructor.kaoshi.level.base.BaseFragment
import com.constructor.kaoshi.level.util.oss.SpkItem
import com.constructor.kaoshi.level.util.oss.VideoCallback
import com.constructor.kaoshi.level.util.oss.VideoLoader
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.support.v4.startActivity

class VideoListFragment : BaseFragment() {
    /**
     * Each field holds the list most recently handed to its adapter and is replaced on every
     * callback.
     */
    private var sprintVideos: ArrayList<SpkItem> = arrayListOf()
    private var caseVideos: ArrayList<SpkItem> = arrayListOf()

    private fun loadVideos() {
        // Both listings start at once and may return in either order; each fills only its own
        // adapter. The result is posted to the main thread before the adapter is touched, and
        // dropped if the fragment has been detached by then.
        VideoLoader.getInstance().listFiles("video/一建/冲刺押题/", object : VideoCallback {
            override fun onCallBack(b: Any?) {
                activity?.runOnUiThread {
                    sprintVideos.clear()
                    // The callback value is cast unchecked, so it must be an ArrayList<SpkItem>.
                    // The adapter then shows this list in place of the previous one.
                    sprintVideos = b as ArrayList<SpkItem>
                    sprintAdapter.setNewInstance(sprintVideos)
                    Log.i("889977", "onCallBack: ")
                }
            }

        })
        VideoLoader.getInstance().listFiles("video/一建/建筑案例/", object : VideoCallback {
            override fun onCallBack(b: Any?) {
                activity?.runOnUiThread {
                    caseVideos.clear()
                    // Same handling as the sprint listing, but for the case folder and its own
                    // grid.
                    caseVideos = b as ArrayList<SpkItem>
                    caseAdapter.setNewInstance(caseVideos)
                    Log.i("889977", "onCallBack: ")
                }
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_spk
    }

    override fun initData() {
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("视频课")
        val rvSprint = requireView().findViewById<RecyclerView>(R.id.recycler_mine)
        rvSprint.layoutManager = GridLayoutManager(activity, 2)
        val rvCase = requireView().findViewById<RecyclerView>(R.id.recyclerMine2)
        rvCase.layoutManager = GridLayoutManager(activity, 2)
        // Both adapters start empty and are filled only when the matching listing returns.
        sprintAdapter = SpkAdapter(ArrayList())
        caseAdapter = SpkAdapter(ArrayList())
        rvSprint.adapter = sprintAdapter
        rvCase.adapter = caseAdapter

        rvSprint.visibility = View.VISIBLE
        rvCase.visibility = View.GONE
        // Loading starts only after both adapters exist, because the callbacks write straight into
        // them.
        loadVideos();

        requireView().findViewById<TextView>(R.id.leftTab).setOnClickListener {
            // Left tab: selected background and white text on the left, unselected background and
            // c999 text on the right, then the sprint grid is shown. The colours are applied only
            // while the fragment has an activity.
            secondTabSelected = false
            requireView().findViewById<TextView>(R.id.leftTab).setBackgroundResource(R.mipmap.left_sbg)
            requireView().findViewById<TextView>(R.id.rightTab).setBackgroundResource(R.mipmap.right_ubg)
            activity?.resources?.getColor(R.color.white)
                ?.let { it1 ->
                    requireView().findViewById<TextView>(R.id.leftTab).setTextColor(
                        it1
                    )
                }
            activity?.resources?.getColor(R.color.c999)
                ?.let { it1 ->
                    requireView().findViewById<TextView>(R.id.rightTab).setTextColor(
                        it1
                    )
                }
            requireView().findViewById<RecyclerView>(R.id.recycler_mine).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerMine2).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.rightTab).setOnClickListener {
            // Mirror of the left-tab handler: the right tab takes the selected look, and the case
            // grid is shown instead.
            secondTabSelected = true
            requireView().findViewById<TextView>(R.id.leftTab)
                .setBackgroundResource(R.mipmap.left_ubg)
            requireView().findViewById<TextView>(R.id.rightTab)
                .setBackgroundResource(R.mipmap.right_sbg)
            activity?.resources?.getColor(R.color.c999)
                ?.let { it1 ->
                    requireView().findViewById<TextView>(R.id.leftTab).setTextColor(
                        it1
                    )
                }
            activity?.resources?.getColor(R.color.white)
                ?.let { it1 ->
                    requireView().findViewById<TextView>(R.id.rightTab).setTextColor(
                        it1
                    )
                }
            requireView().findViewById<RecyclerView>(R.id.recyclerMine2).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycler_mine).visibility = View.GONE
        }
        // The tap position indexes this adapter's current list, so the item comes from whichever
        // listing last filled it. The title and url are passed to SimplePlayer as intent extras
        // via Anko.
        sprintAdapter.setOnItemClickListener { adapter, view, position ->
            val spkItem = sprintAdapter.getItem(position)
            startActivity<SimplePlayer>(
                "title" to spkItem.title,
                "url" to spkItem.url,
            )
        };
        caseAdapter.setOnItemClickListener { adapter, view, position ->
            val spkItem = caseAdapter.getItem(position)
            startActivity<SimplePlayer>(
                "title" to spkItem.title,
                "url" to spkItem.url,
            )
        };
    }

    /**
     * Set by the tab handlers; true while the right tab is selected.
     */
    private var secondTabSelected = false
    private lateinit var sprintAdapter: SpkAdapter
    private lateinit var caseAdapter: SpkAdapter
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstShow() {
        super.onFirstShow()
    }
}
