/*
 * Wraps one mutable TikItem, shaped exactly like ItemEvent but a distinct type.
 */
package app.event2

import tiktok.download.watermark.db.entity.TikItem

public class ItemSelectEvent(public var item: TikItem)
