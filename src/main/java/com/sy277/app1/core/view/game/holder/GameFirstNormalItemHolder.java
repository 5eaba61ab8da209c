/*
 * Binds one game row from a GameFirstItemVo. It fills the icon, names, accelerator badge, genre,
 * tags or summary, coupon and discount, and wires the download button. Every optional view has its
 * visibility set on each bind, so a recycled row keeps nothing from its previous game.
 * getDownloadListener either reuses the HolderDL already registered with OneKeyDownloadHelper for
 * the game id or creates one. The bind then registers it, routes button clicks to clickDownload,
 * and calls resumeState to restore the button label.
 */
package com.sy277.app1.core.view.game.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welnora.dl.model.DlTask;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.databinding.ItemGameFirstNormalBinding;
import com.sy277.app.glide.GlideUtils;
import com.sy277.app1.AppModel;
import com.sy277.v24.HolderDL;
import com.sy277.v24.OneKeyDownloadHelper;
import com.sy277.v26.model.GameFirstItemVo;

import java.util.List;

public class GameFirstNormalItemHolder extends AbsItemHolder<GameFirstItemVo, GameFirstNormalItemHolder.ViewHolder> {


    public GameFirstNormalItemHolder(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_first_normal;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, GameFirstItemVo obj) {
        final GameInfoVo itemData = obj.getVo();
        final ItemGameFirstNormalBinding vb = holder.vb;
        GlideUtils.loadRoundImage(mContext, itemData.getGameicon(), vb.iv);
        final int gameType = itemData.getGame_type();
        // Opens game details only when _mFragment is set. The game type is captured at bind time
        // and passed along.
        vb.vAction.setOnClickListener(v -> {
            if (_mFragment != null) {
                _mFragment.goGameDetail(itemData.getGameid(), gameType);
            }
        });
        vb.tvTitle1.setText(itemData.getGamename_a());
        // The line is shown at its layout size first, since a recycled row may have hidden or
        // enlarged it. With no secondary name, type 3 still shows the H5 label; other types hide
        // the line.
        vb.tvTitle2.setVisibility(View.VISIBLE);
        vb.tvTitle2.setTextSize(11f);
        if (TextUtils.isEmpty(itemData.gamename_b)) {
            if (itemData.getGame_type() == 3) {
                vb.tvTitle2.setText("H5游戏");
            } else {
                vb.tvTitle2.setVisibility(View.GONE);
            }
        } else {
            if (itemData.getGame_type() == 3) {
                vb.tvTitle2.setText(itemData.gamename_b + " H5游戏");
                vb.tvTitle2.setTextSize(13f);
            } else {
                vb.tvTitle2.setText(itemData.gamename_b);
            }
        }

        if (itemData.game_accelerator == 1) {
            // A ViewStub can be inflated only once, so tag_first marks that it has been done.
            // After inflation, setVisibility on the stub is forwarded to the inflated view, so the
            // show and hide calls below still work.
            if (vb.vsSpeed.getTag(R.id.tag_first) == null) {
                vb.vsSpeed.inflate();
                vb.vsSpeed.setTag(R.id.tag_first, "true");
            }
            vb.vsSpeed.setVisibility(View.VISIBLE);
        } else {
            vb.vsSpeed.setVisibility(View.GONE);
        }


        vb.tvGenre.setText(itemData.getGenre_str());

        // All three tags are hidden first. A game with one label then shows only tvTag1, even if
        // the row last held a game with three.
        vb.tvTag1.setVisibility(View.GONE);
        vb.tvTag2.setVisibility(View.GONE);
        vb.tvTag3.setVisibility(View.GONE);

        // Type 1 rows show labels and hide the summary. Every other type shows the summary
        // instead.
        if (gameType == 1) {
            List<GameInfoVo.GameLabelsBean> gameTags = itemData.getGame_labels();
            for (int i = 0; i < gameTags.size(); i++) {
                // Labels 0 to 2 fill the three tag views and any beyond index 2 are ignored.
                switch (i) {
                    case 0:
                        vb.tvTag1.setText(gameTags.get(0).getLabel_name());
                        vb.tvTag1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        vb.tvTag2.setText(gameTags.get(1).getLabel_name());
                        vb.tvTag2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        vb.tvTag3.setText(gameTags.get(2).getLabel_name());
                        vb.tvTag3.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
            vb.tvDes.setVisibility(View.GONE);
        } else {
            vb.tvDes.setText(itemData.getGame_summary());
            vb.tvDes.setVisibility(View.VISIBLE);
        }
        // The label is reset on every bind, to kaishi for type 3 and xiazai otherwise. resumeState
        // may then replace it with the current download state.
        vb.tvDownload.setText(getS(R.string.xiazai));
        if (gameType == 3) {
            vb.tvDownload.setText(getS(R.string.kaishi));
        }
        // The listener is obtained and bound to this row's TextView before it is registered with
        // addDl and before resumeState. This way, progress updates and the restored state go to
        // the view now on screen.
        final HolderDL holderDL = getDownloadListener(itemData.getGameid(), vb.tvDownload);
        OneKeyDownloadHelper.INSTANCE.addDl(itemData.getGameid(), holderDL);
        vb.tvDownload.setOnClickListener(v -> {
            OneKeyDownloadHelper.INSTANCE.clickDownload(mContext, itemData, holderDL);
        });
        OneKeyDownloadHelper.INSTANCE.resumeState(vb.tvDownload, itemData, holderDL);
        if (itemData.isHasCoupon()) {
            vb.tvCoupon.setVisibility(View.VISIBLE);
        } else {
            vb.tvCoupon.setVisibility(View.GONE);
        }
        // A value of 0 hides the badge. Otherwise the CN locale shows discount1 followed by 折, and
        // other locales show discount2 as a percentage after 优惠.
        if (itemData.showDiscount() == 0) {
            vb.tvDiscount.setVisibility(View.GONE);
        } else {
            vb.tvDiscount.setVisibility(View.VISIBLE);
            vb.tvDiscount.setText(AppModel.INSTANCE.isCN() ? (itemData.getDiscount1() + "折") : ("优惠" + itemData.getDiscount2() + "%"));
        }
    }

    /**
     * Returns the listener already registered for gameId, rebinding it to textView, or a new one
     * that maps task states to button labels. Only an existing listener is rebound here; a new one
     * receives textView through its constructor.
     */
    private HolderDL getDownloadListener(final int gameId, final TextView textView) {
        final HolderDL dl = OneKeyDownloadHelper.INSTANCE.getDL(gameId);
        if (dl != null) {
            dl.bindText(textView);
            return dl;
        } else {
            return new HolderDL(gameId, textView) {
                @Override
                public void onNotify(DlTask task, String error) {
                    // States 0 to 4 map to 下载, 排队中, the percent text, 继续 and 重试中. State 5 shows 打开
                    // if the game is installed, otherwise 安装. Any other state leaves the label
                    // unchanged.
                    switch (task.getState()) {
                        case 0:
                            freshText("下载");
                            break;
                        case 1:
                            freshText("排队中");
                            break;
                        case 2:
                            freshText(task.getPercent());
                            break;
                        case 3:
                            freshText("继续");
                            break;
                        case 4:
                            freshText("重试中");
                            break;
                        case 5:
                            if (OneKeyDownloadHelper.INSTANCE.checkInstalled(gameId, null)) {
                                freshText("打开");
                            } else {
                                freshText("安装");
                            }
                            break;
                    }
                }
            };
        }
    }

    public class ViewHolder extends AbsHolder {
        /**
         * Bound once when the holder is created and reused on every later bind of this item view.
         */
        ItemGameFirstNormalBinding vb;

        public ViewHolder(View itemView) {
            super(itemView);
            vb = ItemGameFirstNormalBinding.bind(itemView);
        }
    }
}
