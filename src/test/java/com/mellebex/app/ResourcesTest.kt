/*
 * Checks the generated resource code under Robolectric: every listed view binding must inflate
 * with a themed inflater, and every field of each nested R class must resolve back to its own
 * resource name.
 */
package com.mellebex.app

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.mellebex.app.databinding.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class ResourcesTest : AppTest() {

    @Test
    fun everyBindingInflatesItsLayout() {
        // The wrapper applies Theme_Mellebex so that attributes the layouts take from the theme
        // resolve during inflation.
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_Mellebex))
        val plain = listOf(
            FragmentAboutBinding::class.java, FragmentAddBinding::class.java, FragmentArticlesBinding::class.java,
            FragmentBoardBinding::class.java, FragmentCommunityBinding::class.java, FragmentGroceryBinding::class.java,
            FragmentHomeBinding::class.java, FragmentMapBinding::class.java, FragmentProfileBinding::class.java,
            FragmentReadBinding::class.java, FragmentSceneBinding::class.java, FragmentShowsBinding::class.java,
            ItemArticleBinding::class.java, ItemBoardRecruitBinding::class.java, ItemBoardShowBinding::class.java,
            ItemCommentBinding::class.java, ItemFavoriteBinding::class.java, ItemGroceryBinding::class.java,
            ItemMapBinding::class.java, ItemPersonBinding::class.java, ItemSceneBinding::class.java,
            ItemShowBinding::class.java,
        )
        for (cls in plain) {
            // Reflection calls each binding's static inflate(LayoutInflater) with a null receiver;
            // a class lacking that exact method makes getMethod throw.
            val binding = cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
            assertNotNull(cls.simpleName, binding.root)
        }
        val parent = LinearLayout(inflater.context)
        // This binding's inflate takes a parent, as ViewBinding generates for a merge layout, so
        // its root is that parent.
        val comments = ViewSceneCommentsBinding.inflate(inflater, parent)
        assertEquals(parent, comments.root)
    }

    @Test
    fun everyIdOfRJavaNamesItsResource() {
        for (type in R::class.java.declaredClasses) {
            for (field in type.declaredFields) {
                val expected = "com.mellebex.app:${type.simpleName}/" +
                    if (type.simpleName == "style") field.name.replace('_', '.') else field.name
                assertEquals(expected, app.resources.getResourceName(field.getInt(null)))
            }
        }
    }
}
