/*
 * Keeps the pager, its indicator dots and the autoplay loop in step. Page changes, whether from a
 * swipe or from autoplay, go through onPageSelected, which records the position and moves the
 * selected state to the dot with that index. The autoplay runnable advances from that recorded
 * position and posts itself again while the flag is on; detaching from the window cancels it.
 */
package com.ixrivia.pay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import databinding.PayBannerViewBinding
import vip.ImageBannerProxy

/**
 * Image pager with one indicator dot per page. The host fills the pages, the dots and the adapter;
 * autoplay moves to the next page every AUTO_PLAY_DELAY ms while it is enabled.
 */
class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: PayBannerViewBinding = PayBannerViewBinding.inflate(LayoutInflater.from(context), this, true)
    var selectedIndicator: View? = null
    var bannerAdapter: BannerAdapter? = null
    var currentPosition = 0
    var autoPlayEnabled = false
        private set

    val autoPlayRunnable: Runnable = object : Runnable {
        override fun run() {
            val count = bannerAdapter?.count ?: 0
            if (count > 0) {
                // Wraps around: with 3 pages at position 2, (2 + 1) % 3 = 0, and smooth scrolling
                // is off for that step so the pager jumps back instead of sliding across every
                // page.
                currentPosition = (currentPosition + 1) % count
                binding.viewPager.setCurrentItem(currentPosition, currentPosition != 0)
            }
            // Clearing pending runs before posting again keeps at most one run queued.
            removeCallbacks(this)
            // setAutoPlay(true) only sets the flag, so the loop starts once the host posts
            // autoPlayRunnable.
            if (autoPlayEnabled) postDelayed(this, AUTO_PLAY_DELAY)
        }
    }

    init {
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Syncing here makes the next autoplay step continue from a page the user swiped
                // to.
                currentPosition = position
                selectedIndicator?.isSelected = false
                // getChildAt gives null when there are fewer dots than pages, and then no dot is
                // selected.
                selectedIndicator = binding.indicatorLayout.getChildAt(position)
                selectedIndicator?.isSelected = true
            }
        })
    }

    fun setAutoPlay(enabled: Boolean) {
        autoPlayEnabled = enabled
        if (!enabled) removeCallbacks(autoPlayRunnable)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(autoPlayRunnable)
        super.onDetachedFromWindow()
    }

    class BannerAdapter(private val proxy: ImageBannerProxy, private val views: List<View>) : PagerAdapter() {
        override fun getCount(): Int = views.size

        /**
         * Compares by identity, so it matches only when the key instantiateItem returns is the
         * page view itself.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any = proxy.attach(container, views[position])

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = proxy.detach(container, obj as View)
    }

    companion object {
        const val AUTO_PLAY_DELAY = 3000L
    }
}
