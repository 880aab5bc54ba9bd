package com.fenbedex.util

import android.content.Context
import com.common.storage.SharedPreferencesManager
import com.talrofen.cn.Ui.StartActivity
import java.util.Locale

class LanguageUtil {
    /**
     * The constant names are what gets saved, so renaming one makes older saved values unreadable.
     */
    enum class Language {
        ZH_CN, ZH_TW, EN
    }

    companion object {
        // Preference key under which the selected language name is stored
        @JvmStatic
        private val LANGUAGE_TAG = "FENBEDEX_LANGUAGE"

        @JvmStatic
        fun getCurrentLanguage(): Language {
            // Falls back to ZH_CN when nothing is saved. A stored name matching no constant makes
            // valueOf throw IllegalArgumentException.
            return Language.valueOf(SharedPreferencesManager.getInstance()
                    .get(LANGUAGE_TAG, Language.ZH_CN.name))
        }

        // Saves a new language and restarts the app through StartActivity when it changed
        @JvmStatic
        fun setLanguage(context: Context, language: Language) {
            val origin = getCurrentLanguage()
            if (language != origin) {
                // Saved before StartActivity.start, so later reads return the new language.
                SharedPreferencesManager.getInstance().put(LANGUAGE_TAG, language.name)
                StartActivity.start(context)
            }
        }

        // Applies the saved language's locale to the context's resources
        @JvmStatic
        fun changeLanguage(context: Context) {
            val locale = when (getCurrentLanguage()) {
                Language.ZH_CN -> Locale.SIMPLIFIED_CHINESE
                Language.ZH_TW -> Locale.TRADITIONAL_CHINESE
                Language.EN -> Locale.ENGLISH
            }
            // Edits the live configuration in place, then applies it.
            context.resources.configuration.locale = locale
            context.resources.updateConfiguration(context.resources.configuration,
                    context.resources.displayMetrics)
        }
    }

}
