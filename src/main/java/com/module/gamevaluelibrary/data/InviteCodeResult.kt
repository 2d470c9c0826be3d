package com.module.gamevaluelibrary.data

/**
 * Answer of GameValueApi.enterInviteCode; nothing reads its fields.
 */
class InviteCodeResult
