/*
 * Task stages whose ordinals line up with DlConstant's STEP_ codes.
 */
package com.welnora.dl.model

enum class DlStep {
    NONE,
    SAVE2DB,
    GET_FILE_SIZE,
    CREATE_BLOCKS,
    MERGE_BLOCKS
}
