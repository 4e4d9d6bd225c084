/*
 * Six entries, issues_1 to issues_6, each carrying its question text as key.
 */
package com.dalritro.pipi.wallpaper.lock.secret

/** 密保问题：key 为问题文字，与答案一起保存，找回密码时比对 */
enum class IssuesEnum(val key: String) {
    issues_1("你的出生地是？"),
    issues_2("你母亲的名字是？"),
    issues_3("你父亲的名字是？"),
    issues_4("你小学的名字是？"),
    issues_5("你最好的朋友是？"),
    issues_6("你最喜欢的食物是？")
}
