/*
 * Wraps a single mutable TikItem reference in its own class type.
 */
package app.event2

import tiktok.download.watermark.db.entity.TikItem

public class ItemEvent(public var item: TikItem)
