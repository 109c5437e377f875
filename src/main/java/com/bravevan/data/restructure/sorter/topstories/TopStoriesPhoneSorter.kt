/*
 * Reorders a raw top-stories list for the phone feed and assigns each output item a type. Sport
 * feeds drop stories with blank titles, retype the rest as AUTO and trim the list to whole
 * windows. Other feeds pick stories by their original type and append them in a fixed sequence,
 * using an alternate title where one exists. The feature toggle chooses between two sequences.
 */
package com.bravevan.data.restructure.sorter.topstories

import ad.FeatureToggles
import com.bravevan.domain.model.ui.stories.StoryItem
import com.bravevan.domain.model.ui.stories.StoryItemType
import sorting.StoriesSorter
import config.FeedConfig

class TopStoriesPhoneSorter(private val settings: FeedConfig) : StoriesSorter {
    override fun sort(stories: List<StoryItem>): List<StoryItem> {
        // Empty input returns a new empty list before the sport check, so neither path runs.
        if (stories.isEmpty()) return listOf()

        if (settings.isSport) {
            // Equal size and step split the list into consecutive chunks, and a partial trailing
            // window is dropped, so 7 stories with windowSize 3 give the first 6; windowed throws
            // unless windowSize is positive.
            return stories
                .asSequence()
                .filter {
                    it.title.isNotBlank()
                }
                .map {
                    it.copy(type = StoryItemType.AUTO)
                }
                .windowed(
                    size = settings.windowSize,
                    step = settings.windowSize
                )
                .flatten()
                .toList()
        }

        // Only the first LEAD, LATEST and AUTO story is used, while every SECONDARY and TYPE_ONLY
        // story is kept for the choices below.
        val lead = stories.firstOrNull { it.type == StoryItemType.LEAD }
        val typed = stories.filter { it.type == StoryItemType.TYPE_ONLY }
        val secondaries = stories.filter {
            it.type == StoryItemType.SECONDARY
        }
        val latest = stories.firstOrNull {
            it.type == StoryItemType.LATEST
        }
        val autoStory = stories.firstOrNull {
            it.type == StoryItemType.AUTO
        }
        // The AUTO story's autoItems are added unchanged, but the AUTO story itself is never
        // output.
        val autoItems = autoStory?.autoItems
        val consumedStories = mutableListOf<StoryItem>()

        // With the toggle on, the order is major, latest, lead, standard, secondaries, then auto
        // items, with no sub-items; with it off, latest moves after the secondaries and sub-items
        // are added.
        if (FeatureToggles.isEnabled()) {
            // The first major-layout TYPE_ONLY story comes first as MAJOR_PROMO and keeps its own
            // title.
            val major = typed.firstOrNull { it.layout == "major" }
            major?.let {
                consumedStories.add(it.copy(type = StoryItemType.MAJOR_PROMO))
            }

            latest?.let {
                consumedStories.add(it)
            }

            lead?.let {
                val alternate = lead.alternate
                // Falls back to the story's own title when there is no alternate or its title is
                // null.
                val title = alternate?.title ?: lead.title
                // A lead is output as SECONDARY, so nothing in the result keeps the LEAD type.
                val leadStory = lead.copy(title = title, type = StoryItemType.SECONDARY)
                consumedStories.add(leadStory)
            }

            val standard = typed.firstOrNull { it.layout == "standard" }
            standard?.let {
                val alternate = standard.alternate
                val title = alternate?.title ?: standard.title
                val standardStory = standard.copy(title = title, type = StoryItemType.PROMO)
                consumedStories.add(standardStory)
            }

            secondaries.forEach {
                val alternate = it.alternate
                val title = alternate?.title ?: it.title
                val secondaryStory = it.copy(title = title, type = StoryItemType.SECONDARY)
                consumedStories.add(secondaryStory)
            }

            autoItems?.let {
                consumedStories.addAll(autoItems)
            }
        } else {
            val major = typed.firstOrNull { it.layout == "major" }
            major?.let {
                consumedStories.add(it.copy(type = StoryItemType.MAJOR_PROMO))
            }

            lead?.let {
                val alternate = lead.alternate
                val title = alternate?.title ?: lead.title
                val leadStory = lead.copy(title = title, type = StoryItemType.SECONDARY)
                consumedStories.add(leadStory)
                // Sub-items come right after their parent and are retyped LEAD_SUB_ITEM, the same
                // type given to the secondaries' sub-items below.
                it.subItems?.let { subItems ->
                    consumedStories.addAll(subItems.map { subItem ->
                        subItem.copy(type = StoryItemType.LEAD_SUB_ITEM)
                    })
                }
            }
            val standard = typed.firstOrNull { it.layout == "standard" }
            standard?.let {
                val alternate = standard.alternate
                val title = alternate?.title ?: standard.title
                val standardStory = standard.copy(title = title, type = StoryItemType.PROMO)
                consumedStories.add(standardStory)
            }

            secondaries.forEach {
                val alternate = it.alternate
                val title = alternate?.title ?: it.title
                val secondaryStory = it.copy(title = title, type = StoryItemType.SECONDARY)
                consumedStories.add(secondaryStory)
                it.subItems?.let { subItems ->
                    consumedStories.addAll(subItems.map { subItem ->
                        subItem.copy(type = StoryItemType.LEAD_SUB_ITEM)
                    })
                }
            }

            latest?.let {
                consumedStories.add(it)
                it.subItems?.let { subItems ->
                    consumedStories.addAll(subItems.map { subItem ->
                        subItem.copy(type = StoryItemType.LATEST_SUB_ITEM)
                    })
                }
            }
            autoItems?.let {
                consumedStories.addAll(autoItems)
            }
        }
        // Other TYPE_ONLY layouts and unpicked stories are dropped. For example, a LEAD with two
        // sub-items plus one SECONDARY without sub-items gives four items with the toggle off and
        // two with it on.
        return consumedStories
    }

}
