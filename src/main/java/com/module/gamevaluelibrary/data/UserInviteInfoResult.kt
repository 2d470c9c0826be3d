package com.module.gamevaluelibrary.data

/**
 * Answer of GameValueApi.getInviteInfo; nothing reads its fields.
 */
class UserInviteInfoResult
