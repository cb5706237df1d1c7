/*
 * Read-only goodsList, where each item has an id, a name, a price, payType, type and an imglist of
 * url entries.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetShopGoodsListBean {
    private List<DtspDTO> goodsList;

    public List<DtspDTO> getGoodsList() {
        return goodsList;
    }

    public static class DtspDTO {
        private int goodsId;
        private String name;
        /**
         * price is a string, so a value such as "9.90" keeps its formatting; payType and type are
         * ints that default to 0.
         */
        private String price;
        private int payType;
        private int type;
        private List<ImglistDTO> imglist;

        public int getGoodsId() {
            return goodsId;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public int getPayType() {
            return payType;
        }

        public int getType() {
            return type;
        }

        public List<ImglistDTO> getImglist() {
            return imglist;
        }

        /**
         * Each image is wrapped in its own object, so callers unwrap getUrl for each entry;
         * imglist is null if missing.
         */
        public static class ImglistDTO {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
