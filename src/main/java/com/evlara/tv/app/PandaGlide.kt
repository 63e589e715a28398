package com.evlara.tv.app

import app.support.drag.ViewDragHelperCallback

/**
 * Adds nothing of its own; every drag callback keeps the behaviour of ViewDragHelperCallback.
 */
class PandaGlide : ViewDragHelperCallback()
