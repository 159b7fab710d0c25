/*
 * Relays ViewPager page changes to optional lambdas set through the setters, which the constructor
 * block can call, and tracks scrolling and the last selected page.
 */
package com.lemon.ltui.adapter

import androidx.viewpager.widget.ViewPager

class OnPageChangeBlockListener(block: OnPageChangeBlockListener.() -> Unit) :
    ViewPager.OnPageChangeListener {
    
    private var onScrollStateBlock: ((Int) -> Unit)? = null
    private var onScrolledBlock: ((Int, Float, Int) -> Unit)? = null
    private var onPageSelectedBlock: ((Int, Int) -> Unit)? = null
    
    /**
     * True whenever the last reported state was not 0, the idle state.
     */
    var isScrolling = false
        private set

    /**
     * Starts at -1, which the first selection passes on as the previous page.
     */
    private var currentPage = -1

    init {
        block.invoke(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
        isScrolling = state != 0
        onScrollStateBlock?.invoke(state)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        onScrolledBlock?.invoke(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        // Runs before currentPage updates, so selecting page 2 after page 0 passes (0, 2).
        onPageSelectedBlock?.invoke(currentPage, position)
        currentPage = position
    }
    
    fun setOnPageScrollStateChangedBlock(doOnPageScrollStateChangedBlock: ((Int) -> Unit)) {
        onScrollStateBlock = doOnPageScrollStateChangedBlock
    }
    
    fun setOnPageScrolledBlock(doOnPageScrolledBlock: (Int, Float, Int) -> Unit) {
        onScrolledBlock = doOnPageScrolledBlock
    }
    
    fun setOnPageSelectedBlock(doOnPageSelectedBlock: (Int, Int) -> Unit) {
        this.onPageSelectedBlock = doOnPageSelectedBlock
    }
}
