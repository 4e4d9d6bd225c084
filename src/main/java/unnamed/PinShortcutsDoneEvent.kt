package unnamed

/** 桌面快捷方式已固定（EventBus） */
class PinShortcutsDoneEvent
