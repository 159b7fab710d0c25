package com.lemon.faceu.mainpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lemon.faceu.mainpage.manager.MainPageStore
import com.lemon.faceu.mainpage.view.MainPageView
import org.json.JSONObject

/**
 * The home page: a [MainPageView] over the camera. Its links and the switch to the camera go to
 * [mainPageAction], which the camera page sets.
 */
class MainPageFragment : Fragment() {

    private var mainPageView: MainPageView? = null

    var mainPageAction: MainPageAction.MainPageActionListener? = null
        set(value) {
            field = value
            mainPageView?.mainPageAction = value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = MainPageView(inflater.context)
        view.mainPageAction = mainPageAction
        view.mainPageController = MainPageAction { mainPageAction }
        mainPageView = view
        return view
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            mainPageView?.show(false)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            mainPageView?.hide(true)
        } else {
            mainPageView?.show(true)
        }
    }

    override fun onDestroyView() {
        mainPageView?.stopAutoScroll()
        mainPageView = null
        super.onDestroyView()
    }

    /**
     * New home page config from the settings ("op_homepage_config"); null keeps the current one.
     */
    fun updateHomeConfig(config: JSONObject?) {
        if (config == null) {
            return
        }
        MainPageStore.parseJson(config.toString())
        mainPageView?.refreshAdapter()
    }

    /**
     * An event sent to the camera (a deep link into one of its features) takes the user off the
     * home page.
     */
    fun onCameraEvent() {
        if (isAdded && !isHidden) {
            mainPageAction?.hideMainPage()
        }
    }

    fun switchToHome() {
        mainPageAction?.showMainPage()
    }
}
