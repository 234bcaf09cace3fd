/*
 * Shows a VIP payment page with an auto-playing image banner, a pay button, a management button
 * and a terms text whose agreement and privacy names are tappable links. Launcher.start stores the
 * caller's callback in the companion object and opens the activity, passing the source as an
 * intent extra. In onCreate the banner pages and their dot indicators are built, the PayViewModel
 * is asked to load data and products, and every pay result it emits is passed back to queryOrder.
 * refreshDescText rebuilds the terms text, adding a renewal price line for subscription products.
 * When the activity finishes, the callback receives the paySuccess and payFailed flags.
 */
package com.ixrivia.pay.ui

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import app.core.DispatchRunnable
import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import app.base.BaseActivity

import app.pay.model.PayParams

import com.ixrivia.pay.R
import com.ixrivia.pay.view.BannerView

import app.pay.PayGlobals

import databinding.ActivityAlipayBinding

import app.ui.DimensionUtils
import utils.StatusBarUtil

import vip.ImageBannerProxy
import vip.PayViewModel
import vip.ProductObserver

class AliPayActivity : BaseActivity() {
    /**
     * Static, so Launcher.start can hand it to the activity it opens; each call replaces the previous
     * one, and the activity's finish reports to it once and clears it.
     */
    companion object {
        @JvmField
        var onFinishCallback: ((Boolean, Boolean) -> Unit)? = null
    }

    lateinit var binding: ActivityAlipayBinding
    var animatorSet: AnimatorSet? = null
    @JvmField var contentView: View? = null

    /**
     * Not assigned in this class; the pay button passes whatever it holds at click time, so it may
     * be null.
     */
    var subProductItem :PayParams? = null
    /**
     * Both flags start false, so closing the page before they are set reports (false, false) to
     * the callback.
     */
    var paySuccess = false
    var payFailed = false
    var source: String = ""

    private val viewModel: PayViewModel by viewModels()

    /**
     * Passing null or a product whose productType is not 2 gives only the base agreement text. For
     * productType 2, that text is wrapped by vip_sub_next_text together with a price line.
     */
    fun refreshDescText(product: PayParams?) {
        val userAgreement = getString(R.string.vip_user_agreement)
        val privacyPolicy = getString(R.string.vip_privacy_policy)
        var desc: String = getString(R.string.vip_pay_desc_text, userAgreement, privacyPolicy)
        product?.let {
            if (product.productType == 2) {
                var priceDesc = ""
                // The price line is filled only when renewType is 1; otherwise it stays empty. For
                // example, price 1250 fails % 100 and passes % 10, so it becomes "%.1f" of 12.5,
                // giving "￥12.5/" followed by the period text.
                if (product.productType == 2 && product.renewType == 1) {
                    // Price is in cents: whole yuan without decimals, otherwise one or two decimals
                    priceDesc = (if (product.price % 100L == 0L)
                            "\uffe5" + product.price / 100
                        else if (product.price % 10L == 0L)
                            String.format("\uffe5%.1f", product.price / 100f)
                        else
                            String.format("\uffe5%.2f", product.price / 100f)) + "/" + PayGlobals.getPeriodText(product, this)
                }
                desc = getString(R.string.vip_sub_next_text, priceDesc, desc)
            }
        }

        val ss: SpannableString = SpannableString(desc)

        // Both names must appear in the final text: if indexOf returns -1, setSpan is given a
        // negative start and throws. Only the first occurrence of each name gets a link.
        val agreementIndex = ss.indexOf(userAgreement)
        val policyIndex = ss.indexOf(privacyPolicy)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                PayGlobals.onUserAgreementClick?.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.color_ua)
                ds.clearShadowLayer()
                ds.isUnderlineText = true
            }
        }, agreementIndex, agreementIndex + userAgreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                PayGlobals.onPrivacyPolicyClick?.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.color_ua)
                ds.clearShadowLayer()
                ds.isUnderlineText = true
            }
        }, policyIndex, policyIndex + privacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.paySubDesc.apply {
            // LinkMovementMethod is what makes the ClickableSpans respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = ss
            post(DispatchRunnable(13, this))
        }
    }

    /**
     * The callback is stored before startActivity, so the new instance finds it in
     * onFinishCallback.
     */
    object Launcher {
        @JvmStatic
        fun start(context: Context, source: String,  callback: ((Boolean, Boolean) -> Unit)?) {
            onFinishCallback = callback
            Intent(context, AliPayActivity::class.java).apply {
                putExtra("extra_source", source)
                // A non-Activity context has no task to start the activity in, so Android requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }.also { context.startActivity(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAlipayBinding.bind(layoutInflater.inflate(
            R.layout.activity_alipay,
            null,
            false
        ))
        
        setContentView(binding.root)
        source = intent?.getStringExtra("extra_source") ?: "unknown"
        binding.closeBtn.setOnClickListener{
            finish()
        }
        binding.statusBarSpace.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)

        val bannerView = binding.bannerView
        bannerView.setAutoPlay(true)
        // Four drawables give four pages and, below, four indicators.
        val bannerData = listOf<Int>(
            R.drawable.icon_banner_1,
            R.drawable.icon_banner_2,
            R.drawable.icon_banner_3,
            R.drawable.icon_banner_4
        )
        val viewList = mutableListOf<View>()
        bannerData.forEach {
            viewList.add(ImageView(bannerView.context).apply { setImageResource(it) })
        }

        val proxy = ImageBannerProxy()
        val size = viewList.size
        // One dot indicator per banner page
        bannerView.binding.indicatorLayout.removeAllViews()
        for (i in 0 until size) {
            val indicator = ImageView(bannerView.context)
            indicator.id = i
            // Each dot is 8dp square with 8dp margins on the left and right, so every dot takes
            // 24dp of width; four dots take 96dp.
            val params = LinearLayout.LayoutParams(
                DimensionUtils.dpToPx(bannerView.context, 8.0f),
                DimensionUtils.dpToPx(bannerView.context, 8.0f)
            )
            params.setMargins(
                DimensionUtils.dpToPx(bannerView.context, 8.0f),
                params.topMargin,
                DimensionUtils.dpToPx(bannerView.context, 8.0f),
                params.bottomMargin
            )
            indicator.layoutParams = params
            indicator.setImageResource(R.drawable.indicator_selector)
            indicator.adjustViewBounds = true
            bannerView.binding.indicatorLayout.addView(indicator)
        }
        // Clears any earlier selection and marks the first dot. getChildAt(0) returns null when
        // there are no pages, hence the safe call.
        bannerView.selectedIndicator?.isSelected = false
        val firstIndicator = bannerView.binding.indicatorLayout.getChildAt(0)
        bannerView.selectedIndicator = firstIndicator
        firstIndicator?.isSelected = true
        bannerView.bannerAdapter = BannerView.BannerAdapter(proxy, viewList)
        bannerView.binding.viewPager.adapter = bannerView.bannerAdapter
        bannerView.currentPosition = -1
        if (bannerView.autoPlayEnabled) {
            bannerView.post(bannerView.autoPlayRunnable)
        }

        // Shows the base text right away; a product-specific version needs another call with a
        // product.
        refreshDescText(null)
        binding.payBtn.setOnClickListener {
            getPayViewModel().pay(this, subProductItem)
        }
        // The button starts disabled; nothing in onCreate enables it.
        binding.payBtn.isEnabled = false
        binding.vipManagerBtn.setOnClickListener {
            getPayViewModel().startManage(this)
        }
        // Each pay result emitted is handed straight to queryOrder.
        getPayViewModel().payResult.observe(this) {
            getPayViewModel().queryOrder(it)
        }
        // The products observer is attached before queryProducts is called, and its updates are
        // bound to this activity's lifecycle.
        getPayViewModel().loadData()
        getPayViewModel().products.observe(this, ProductObserver(this))
        getPayViewModel().queryProducts()
        val plantName = getString(R.string.vip_plant_classify)
        // The plant name is colored at its first occurrence; vip_desc must contain it, or indexOf
        // gives -1 and setSpan throws.
        val vipDesc = SpannableString(getString(R.string.vip_desc, plantName)).apply {
            setSpan(ForegroundColorSpan(ContextCompat.getColor(this@AliPayActivity, R.color.pay_color_btn)), this.indexOf(plantName), this.indexOf(plantName) + plantName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.descText00.text = vipDesc
    }

    override fun onStart() {
        super.onStart()
        // The event fires on every onStart, including each return to the page from another screen,
        // not only on first creation.
        PayGlobals.eventReporter?.invoke("vip_page_show","source", source?:"unknow", 2)
    }

    fun getPayViewModel() = viewModel

    override fun finish() {
        super.finish()
        // Runs after super.finish() on the first finish, including the close button, and reports
        // whatever the two flags hold at that moment.
        onFinishCallback?.invoke(paySuccess,payFailed)
        onFinishCallback = null
    }
}
