/*
 * Shows community users as rows, each with a follow button. `submit` replaces both the user list
 * and the set of followed ids, then redraws every row. `setFollowing` changes one id and redraws
 * only that user's row. Each bind reads the follow state from the id set and hands it, with the
 * button, to the caller's callback.
 */
package com.mellebex.app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mellebex.app.R
import com.mellebex.app.data.model.CommunityUser

/**
 * The callback receives the follow state captured when the row was last bound, together with that
 * row's button.
 */
class PeopleAdapter(
    private val onToggleFollow: (CommunityUser, isFollowing: Boolean, button: Button) -> Unit
) : RecyclerView.Adapter<PeopleAdapter.VH>() {

    private val items = mutableListOf<CommunityUser>()
    /**
     * May hold ids with no matching item, since only membership is checked.
     */
    private val followingIds = mutableSetOf<String>()

    fun submit(users: List<CommunityUser>, following: Collection<String>) {
        items.clear()
        items.addAll(users)
        followingIds.clear()
        followingIds.addAll(following)
        notifyDataSetChanged()
    }

    /**
     * Updates the follow state of one user and refreshes only that user's row.
     */
    fun setFollowing(userId: String, following: Boolean) {
        if (following) followingIds.add(userId) else followingIds.remove(userId)
        val idx = items.indexOfFirst { it.id == userId }
        // If no item has this id, only the set changes and no row is redrawn.
        if (idx >= 0) notifyItemChanged(idx)
    }

    fun isFollowing(userId: String): Boolean = userId in followingIds

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_person, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val user = items[position]
        // Follow state is read at bind time, so a row shows a change only after it is rebound.
        holder.bind(user, following = user.id in followingIds, onToggleFollow)
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar: TextView = view.findViewById(R.id.personAvatar)
        private val nickname: TextView = view.findViewById(R.id.personNickname)
        private val roles: TextView = view.findViewById(R.id.personRoles)
        private val location: TextView = view.findViewById(R.id.personLocation)
        private val bio: TextView = view.findViewById(R.id.personBio)
        private val followBtn: Button = view.findViewById(R.id.personFollowBtn)

        fun bind(
            user: CommunityUser,
            following: Boolean,
            onToggleFollow: (CommunityUser, Boolean, Button) -> Unit
        ) {
            val displayName = user.nickname.ifBlank { "匿名乐友" }
            nickname.text = displayName
            // The avatar is the first character of the display name, which falls back to a fixed
            // placeholder when the nickname is blank.
            avatar.text = displayName.take(1)

            // Blank roles are dropped, so ["a", "", "b"] gives "a、b", and if every role is blank
            // the view is hidden.
            val rolesText = user.roles.filter { it.isNotBlank() }.joinToString("、")
            if (rolesText.isEmpty()) {
                roles.visibility = View.GONE
            } else {
                roles.visibility = View.VISIBLE
                roles.text = rolesText
            }

            location.text = formatLocation(user)

            val trimmedBio = user.bio.trim()
            if (trimmedBio.isEmpty()) {
                bio.visibility = View.GONE
            } else {
                bio.visibility = View.VISIBLE
                bio.text = trimmedBio
            }

            followBtn.setText(if (following) R.string.people_unfollow else R.string.people_follow)
            // Holders are reused, so this clears any disabled state left over from an earlier
            // bind.
            followBtn.isEnabled = true
            // A click reports the value captured here, even if the set has changed since the last
            // rebind.
            followBtn.setOnClickListener { onToggleFollow(user, following, followBtn) }
        }

        private fun formatLocation(user: CommunityUser): String {
            val city = user.city.trim()
            val district = user.district.trim()
            return when {
                // Both parts are trimmed first, so city "X " with district " Y" gives "X · Y".
                city.isNotEmpty() && district.isNotEmpty() -> "$city · $district"
                city.isNotEmpty() -> city
                district.isNotEmpty() -> district
                else -> "未公开位置"
            }
        }
    }
}
