/*
 * Computes the width and height of a tree of flex nodes whose children are grouped into lines,
 * using text measurement for leaves. measureNode sends leaves to measureLeaf. For containers, it
 * measures each child line with measureList, which runs measureFlexLine to split the main size
 * among a line's nodes and then settle their shared height. distributeLines splits the cross size
 * among lines when their content overflows. Results are memoized in three string-keyed maps shared
 * by all methods. Node and line entries are keyed without the bounds, so whenever the bounds
 * passed down change, the code clears the affected entries before measuring again.
 */
package layout.flex;

import node.FlexNode;
import node.FlexStyle;
import node.StyleConstants;

import ads.express.AdConfig;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cached entries are keyed by node ids, so nodes that share an id share entries; clearCache
 * empties all three maps.
 */
public class FlexLayoutCalculator {
    /**
     * Measured size per node id, written by measureNodeCached; an entry is reused whatever bounds
     * are asked for, so clearNodeCache must run when a node's available space changes.
     */
    public Map<String, UnitSize> nodeCache = new HashMap<>();
    /**
     * Measured size per line, keyed by buildListKey; like nodeCache, it ignores the bounds passed
     * in.
     */
    public Map<String, UnitSize> listCache = new HashMap<>();
    /**
     * Text measurement per node and per pair of bounds; only clearCache empties it, because its
     * key already holds the bounds.
     */
    public Map<String, UnitSize> sizeCache = new HashMap<>();

    /**
     * density, screenType, deviceScale, platform and config are only forwarded to NodeMeasurer in
     * measureText.
     */
    public double density;

    public int screenType;

    public double deviceScale;

    public String platform;

    public AdConfig config;

    public FlexLayoutCalculator(double density,int screenType,double deviceScale,String platform,AdConfig config){
        this.density = density;
        this.screenType = screenType;
        this.deviceScale = deviceScale;
        this.platform = platform;
        this.config = config;
    }
    /**
     * Returns the cached size for the node's id, measuring with the given bounds only when there
     * is no entry or the entry is 0 by 0. A zero-size result is therefore recomputed on every
     * call, while a nonzero one is returned even if the bounds differ. A null node gives null.
     */
    public UnitSize measureNodeCached(FlexNode node,float parent_width,float parent_height){

        if(node == null){
            return null;
        }
        UnitSize nodeCache = getNodeCache(node);
        if (nodeCache==null || (nodeCache.width==0 && nodeCache.height==0)){
            nodeCache = measureNode(node,parent_width,parent_height);
            putNodeCache(node,nodeCache);
        }

        return nodeCache;
    }

    /**
     * A node is flexible in the cross direction when its height type is flex, or when isAutoSized
     * finds its content built from flexible children; isFlexible and isAutoSized recurse into each
     * other down the tree.
     */
    public final boolean isFlexible(FlexNode node){
        if(node == null){
            return false;
        }
        String display = node.getElement().getStyle().getHeightType();
        if (TextUtils.equals(display, "flex")){
            return true;
        }else {
            return isAutoSized(node);
        }
    }
    /**
     * Serializes the style to a JSON string and hands it, with the element type and this
     * calculator's device fields, to NodeMeasurer; node must be non-null since its element type is
     * read.
     */
    public final UnitSize measureText(String text, TextStyle textStyle, boolean bold, boolean italic, int maxLines, FlexNode node) {
        return NodeMeasurer.measure(text,node.getElement().getType(), TextStyle.toJson(textStyle).toString(),bold, italic,maxLines,node,this.density, this.screenType,this.deviceScale,this.platform,this.config);
    }

    /**
     * Text attributes sent to NodeMeasurer; maxWidth carries the available main size set by
     * computeNodeSize.
     */
    public static class TextStyle {
        public float fontSize;
        public double lineHeight;
        public int fontWeight;
        public float maxWidth;
        public int letterSpacing;

        /**
         * Writes the five fields under fixed keys. org.json rejects NaN or infinite doubles with
         * JSONException; the exception is printed and the object comes back holding only the keys
         * put before it.
         */
        public static JSONObject toJson(TextStyle textStyle) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("fontSize", textStyle.fontSize);
                jsonObject.put("letterSpacing", textStyle.letterSpacing);
                jsonObject.put("lineHeight", textStyle.lineHeight);
                jsonObject.put("maxWidth", textStyle.maxWidth);
                jsonObject.put("fontWeight", textStyle.fontWeight);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * One item handed to FlexDistributor. isFixed marks a size that stays as measured. flexSize
     * holds the measured width for fixed items and the node's width value for flexible ones.
     * fixedSize keeps a flexible item's measured base width.
     */
    public static class FlexItemInfo implements Cloneable{
        public boolean isFixed;
        public float flexSize;
        public float fixedSize;
        @Override
        public Object clone() {
            FlexItemInfo o = null;
            try {
                o = (FlexItemInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return o;
        }

    }

    /**
     * Mutable width and height pair; the caches store these objects directly, so a size returned
     * from a cache is the cached instance itself.
     */
    public static class UnitSize {
        public float width;
        public float height;

        public UnitSize(){
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("UnitSize{");
            sb.append("width=").append(this.width);
            sb.append(", height=").append(this.height);
            sb.append("}");
            return sb.toString();
        }

        public UnitSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Memoized measureFlexLine keyed by the ids in the line. An entry of 0 by 0 counts as missing,
     * and the bounds are not part of the key, so clearListCache must run before a line is measured
     * at new bounds.
     */
    public final UnitSize measureList(List<FlexNode> lines,float mainSize, float crossSize) {
        UnitSize unitSize = getListCache(lines);

        if (unitSize==null || (unitSize.width == 0 && unitSize.height==0)){
            unitSize = measureFlexLine(lines, mainSize, crossSize);
            putListCache(lines,unitSize);
        }

        return unitSize;
    }

    public final void putListCache(List<FlexNode> lines,UnitSize unitSize){
        listCache.put(buildListKey(lines),unitSize);
    }

    public UnitSize getListCache(List<FlexNode> lines){
        return listCache.get(buildListKey(lines));
    }

    /**
     * Joins node ids with hyphens in list order, for example ids a, b, c give "a-b-c"; the same
     * nodes in another order form a different key.
     */
    public final String buildListKey(List<FlexNode> lines){
        StringBuilder hashcodeKey = new StringBuilder();
        for (int i=0;i<lines.size();i++){
            FlexNode flexNode = lines.get(i);
            String key = flexNode.getId();
            if (i < lines.size()-1){
                hashcodeKey.append(key).append("-");
            }else{
                hashcodeKey.append(key);
            }
        }

        return hashcodeKey.toString();
    }

    /**
     * Tells whether a line's width is driven by flex. It returns true at once if any node's width
     * type is flex. Otherwise it examines each auto-width node by recursing into its child lines,
     * and such a node passes only if every child line passes. The flag is reassigned for each auto
     * node with non-empty child lines, so the last such node decides the result.
     */
    public final boolean hasFlexDescendant(List<FlexNode> lines){

        /**
         * 第一次检查一级节点
         */
        boolean flexDescendant = false;
        for(FlexNode flexNode : lines){
            FlexStyle flexStyle = flexNode.getElement().getStyle();
            String usedSize = flexStyle.getWidthType();
            if (TextUtils.equals(usedSize,"flex")){
                flexDescendant = true;
                break;
            }
        }

        if (flexDescendant){
            return true;
        }

        /**
         * 2.若一级节点都不是 flex 时再检测一级节点下面一层
         *
         */

        flexDescendant = false;
        for(FlexNode flexNode : lines){
            if (TextUtils.equals(flexNode.getElement().getStyle().getWidthType(),"auto")){
                //说明他只是给子集充当容器的
                List<List<FlexNode>> children = flexNode.getChildLines();
                if (children!=null){
                    int index = 0;
                    for (List<FlexNode> item : children){
                        index++;
                        if (!hasFlexDescendant(item)){
                            flexDescendant = false;
                            break;
                        }

                        // Reached only when no earlier child line failed, so the flag marks all
                        // child lines of this node as flex-driven.
                        if (index==children.size()){
                            //表面所有子 item 及子 item 受子子代的影响
                            flexDescendant = true;
                        }
                    }
                }
            }
        }

        return  flexDescendant;
    }

    /**
     * Measures one line along main. Nodes take their base widths, fixed ones shrink if they
     * overflow, and FlexDistributor assigns the final widths. The line's height is that of the
     * tallest non-flexible node, or cross when every node is flexible. Returns the summed widths
     * and that height; a line holding only position 1 or 2 nodes gives 0 by 0.
     */
    public final UnitSize measureFlexLine(List<FlexNode> line, float main, float cross) {
        UnitSize unitSize = new UnitSize();
        // nodes with position 1 or 2 are measured on their own, the rest share the line
        List<FlexNode> helpNodes = new ArrayList<>();
        List<FlexNode> leftNodes = new ArrayList<>();
        for(FlexNode flexNode : line){
            FlexStyle style = flexNode.getElement().getStyle();
            int position = style.getPosition();
            if (position == 1 || position==2){
                helpNodes.add(flexNode);
            }
            if (position != 1 && position!=2){
                leftNodes.add(flexNode);
            }
        }

        // These nodes are measured and cached at the full line bounds but add nothing to the
        // line's width or height.
        for (FlexNode flexNode : helpNodes){
            measureNodeCached(flexNode,main,cross);
        }

        if (leftNodes.size()<=0){
            return unitSize;
        }

        // Each remaining node's base size is its cached width at the full line bounds, kept in the
        // same order as leftNodes.
        List<Float> baseSizes = new ArrayList<>();
        for(FlexNode flexNode : leftNodes){
            UnitSize flexBaseSizeInfo = measureNodeCached(flexNode,main,cross);
            float flexBaseSize = flexBaseSizeInfo.width;
            baseSizes.add(flexBaseSize);
        }
        List<FlexItemInfo> flexItemInfos = new ArrayList<>();

        for (int i = 0; i < leftNodes.size(); i++) {
            FlexNode flexNode = leftNodes.get(i);
            String size = flexNode.getElement().getStyle().getWidthType();
            float flexBaseSize = baseSizes.get(i);

            boolean isFlexible = false;
            // An auto-width node counts as flexible when any of its child lines has a flex
            // descendant, so containers that wrap flex content stretch like flex nodes.
            if (TextUtils.equals(size, "flex")) {
                isFlexible = true;
            } else if (TextUtils.equals(size, "auto")) {
                List<List<FlexNode>> mainLines = flexNode.getChildLines();
                if (mainLines != null && mainLines.size() > 0) {
                    for (List<FlexNode> childLine : mainLines) {
                        if(hasFlexDescendant(childLine)){
                            isFlexible = true;
                            break;
                        }
                    }
                }
            }

            // add flex info
            FlexItemInfo flexItemInfo = new FlexItemInfo();
            // Flexible items pass the node's own width value to the distributor, fixed items their
            // measured width.
            flexItemInfo.flexSize = isFlexible ? flexNode.getWidth() : flexBaseSize;
            flexItemInfo.isFixed = !isFlexible;
            flexItemInfo.fixedSize = isFlexible ? baseSizes.get(i) : 0.0f;

            flexItemInfos.add(flexItemInfo);
        }

        // Runs before distribution, so fixed items that do not fit in main are already reduced;
        // their flexSize is changed in place.
        shrinkFlexItems(flexItemInfos,main,leftNodes);

        //用真正的 main 值来计算
        List<FlexItemInfo> dst = FlexDistributor.distribute(main, flexItemInfos);
        float totalWidth = 0;
        for (int i = 0; i < leftNodes.size(); i++) {
            FlexItemInfo flexItemInfo = dst.get(i);
            totalWidth += flexItemInfo.flexSize;
            // A node whose final width differs from its base width loses its cached size and its
            // child-line entries. Without this, measureNodeCached below would return the stale
            // base result instead of measuring at the new width.
            if (baseSizes.get(i) != flexItemInfo.flexSize) {
                // flexItemInfo 与之前计算有差异
                clearNodeCache(leftNodes.get(i));
            }
        }

        // allFlexible is true only when every node passes isFlexible; the first non-flexible node
        // ends the scan with false.
        int index = 0;
        boolean allFlexible = false;
        for(FlexNode flexNode : leftNodes){
            index++;
            if (!this.isFlexible(flexNode)){
                allFlexible = false;
                break;
            }else{
                if (index == leftNodes.size() ){
                    allFlexible = true;//都是 flex 包裹的
                }
            }
        }


        // When every node is flexible the line takes the whole cross size. Otherwise the height
        // starts at 0 and grows to the tallest non-flexible node; for example, fixed heights 40
        // and 60 with one flexible node give 60.
        float maxHeight = allFlexible ? cross : 0;
        List<UnitSize> unitSizes = new ArrayList<>();
        for (int i = 0; i < leftNodes.size(); i++) {
            FlexNode flexNode = leftNodes.get(i);
            // Widths now come from the distribution; nodes that were not cleared above return
            // their cached size.
            UnitSize childBounds = measureNodeCached(flexNode,dst.get(i).flexSize,cross);

            if(!this.isFlexible(flexNode)){
                maxHeight = Math.max(maxHeight, childBounds.height);
            }
            unitSizes.add(childBounds);
        }

        List<Float> heights = new ArrayList<>();
        for(UnitSize childSize:unitSizes){
            heights.add(childSize.height);
        }

        // 因为 main 值不同所以需要检测一下受影响的属性
        if (!allFlexible){
            // Flexible nodes in a mixed line are measured again at the line height. For example, a
            // flex node measured 100 tall at cross 100, in a line of height 60, is cleared and
            // measured with cross 60. This only refreshes the cache; the line's result still uses
            // maxHeight.
            for (int i=0; i < leftNodes.size(); i++){
                FlexNode flexNode = leftNodes.get(i);
                if (this.isFlexible(flexNode)){
                    float height = heights.get(i);
                    if (height != maxHeight){
                        //误差
                        this.clearNodeCache(flexNode);
                        measureNodeCached(flexNode,dst.get(i).flexSize,maxHeight);
                    }
                }
            }
        }

        unitSize.width = totalWidth;
        unitSize.height = maxHeight;
        return unitSize;
    }

    /**
     * Measures the node's text within main by cross and clamps the result to both, for example
     * text of 320 by 40 in 300 by 100 gives 300 by 40; a null style gives 0 by 0.
     */
    public UnitSize measureNodeBounded(FlexNode flexNode, float main, float cross) {
        UnitSize unitSize = new UnitSize();
        if (flexNode.getElement().getStyle() == null) {
            return unitSize;
        }

        UnitSize textSize = getSizeCached(flexNode,main,cross);

        unitSize.width = Math.min(textSize.width,main);
        unitSize.height = Math.min(textSize.height,cross);
        return unitSize;
    }

    /**
     * The key joins the id and both bounds, for example id n1 at 300 by 200 gives
     * "n1_300.0_200.0". The same node at other bounds is therefore measured separately, and
     * entries never need clearing when bounds change.
     */
    public final UnitSize getSizeCached(FlexNode flexNode,float main,float cross){
        String cacheKey = flexNode.getId() + "_" + main + "_" + cross ;
        UnitSize size = null;
        if (sizeCache.containsKey(cacheKey)) {
            size = sizeCache.get(cacheKey);
        } else {
            // 计算节点尺寸
            size = computeNodeSize(flexNode,main,cross);

            // 存入缓存
            sizeCache.put(cacheKey,size);
        }
        return size;
    }

    /**
     * Copies font, spacing, weight, line height and max-lines settings from the node's style, with
     * main as the wrap width, and measures the element's text with them.
     */
    public final UnitSize computeNodeSize(FlexNode flexNode, float main, float cross) {
        FlexStyle flexStyle =  flexNode.getElement().getStyle();
        String text = flexNode.getElement().getText();
        float fontSize = flexStyle.getFontSize();
        int letterSpacing = flexStyle.getLetterSpacing();
        double lineHeight = flexStyle.getLineHeight();

        int fontWeight = flexStyle.getFontWeight();
        boolean fontWeightBold = flexStyle.isBold();
        boolean italic = flexStyle.isItalic();

        int maxLines = flexStyle.getMaxLines();

        TextStyle textStyle = new TextStyle();
        textStyle.fontSize = fontSize;
        textStyle.letterSpacing = letterSpacing;
        textStyle.fontWeight = fontWeight;
        textStyle.lineHeight = lineHeight;
        textStyle.maxWidth = (float) main;

        return this.measureText(text,textStyle,fontWeightBold,italic,maxLines,flexNode);
    }

    /**
     * Removes the node's entry and, through clearListCache, the entries of every line below it and
     * every node in those lines, so the whole subtree is measured again next time. sizeCache is
     * left alone because its keys include the bounds.
     */
    public final void clearNodeCache(FlexNode flexNode){
        nodeCache.remove(nodeKey(flexNode));
        List<List<FlexNode>> lines = flexNode.getChildLines();
        if (lines!=null  && lines.size()>0){
            for (List<FlexNode> line : lines){
                clearListCache(line);
            }
        }
    }
    public UnitSize getNodeCache(FlexNode node){
        return nodeCache.get(nodeKey(node));
    }

    public final void putNodeCache(FlexNode node,UnitSize unitSize){
        nodeCache.put(nodeKey(node),unitSize);
    }

    /**
     * Two nodes with the same id share one cache entry.
     */
    public final String nodeKey(FlexNode node) {
        return node.getId();
    }

   /**
    * Use between layouts whose bounds differ, since node and line entries otherwise survive with
    * sizes from the earlier bounds.
    */
   public void clearCache(){
        this.sizeCache.clear();
        this.nodeCache.clear();
        this.listCache.clear();
   }

   /**
    * When the fixed items' sizes add up to more than main, the excess is split evenly among fixed
    * items whose node is shrinkable. Flexible items and non-shrinkable fixed items keep their
    * sizes, yet non-shrinkable fixed items still count in the total. flexItemsInfo and leftNodes
    * must be parallel lists of equal length; nothing changes when no item can shrink.
    */
   public final void shrinkFlexItems(List<FlexItemInfo> flexItemsInfo, float main, List<FlexNode> leftNodes){
       float totalFlexSize = 0;
       for (FlexItemInfo flexItemInfo : flexItemsInfo) {
           if (flexItemInfo.isFixed) {
               totalFlexSize += flexItemInfo.flexSize;
           }
       }

       // Calculate the adjusted size for each flex item
       if (totalFlexSize > main) {
           // Calculate the number of flex items that can be shrunk
           int flexibleItemCount = 0;
           for (int i = 0; i < leftNodes.size(); i++) {
               FlexItemInfo flexItemInfo = flexItemsInfo.get(i);
               if (flexItemInfo.isFixed && leftNodes.get(i).isShrinkable()) {
                   flexibleItemCount++;
               }
           }

           // Calculate the amount each flex item needs to shrink
           if (flexibleItemCount > 0) {
               // The share is rounded up to three decimals: a total of 310 in main 300 over 3
               // shrinkable items gives ceil(3333.33) / 1000 = 3.334 each. The three cuts total
               // 10.002, which covers the excess of 10.
               float shrinkAmount = (float) (Math.ceil( (totalFlexSize - main) / flexibleItemCount * 1000) / 1000);

               // Redistribute the shrink amount to each flex item
               for (int i = 0; i < leftNodes.size(); i++) {
                   FlexItemInfo flexItemInfo = flexItemsInfo.get(i);
                   if (flexItemInfo.isFixed && leftNodes.get(i).isShrinkable()) {
                       flexItemInfo.flexSize -= shrinkAmount;
                   }
               }
           }
       }
   }


    /**
     * Tells whether a line stretches in the cross direction: true if any node's height type is
     * flex. With needCheckSacle, it is also true when a node has flex width, scale height and
     * element type code 7. Failing both, it is true if any node is auto-sized.
     */
    public final boolean hasFlexChild(List<FlexNode> flexNodes,boolean needCheckSacle){
        /**
         * 优先 flex
         * */
        boolean hasFlex = false;
        for(FlexNode flexNode : flexNodes){
            FlexStyle flexStyle = flexNode.getElement().getStyle();
            String display = flexStyle.getHeightType();
            if (TextUtils.equals(display,"flex")){
                hasFlex = true;
                break;
            }else{
                if (needCheckSacle){
                    String usedSize = flexStyle.getWidthType();
                    if (TextUtils.equals(usedSize,"flex") ){
                        String needSacle = flexStyle.getHeightType();
                        if (TextUtils.equals(needSacle,"scale")){
                            int typeCode = StyleConstants.TYPE_CODES.get(flexNode.getElement().getType());
                            if (typeCode == 7){
                                hasFlex = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (hasFlex){
            return true;
        }



        boolean isAutoSize = false;
        for(FlexNode flexNode : flexNodes){
            boolean sized = this.isAutoSized(flexNode);
            if (sized){
                isAutoSize = true;
                break;
            }
        }


        return isAutoSize;

    }

    /**
     * An auto-height container is auto-sized when its single child line holds only flexible nodes;
     * a single empty line also passes, since the check starts true. With several lines, any line
     * passing hasFlexChild with the scale check on is enough. Leaves, other height types, and null
     * or empty child lines give false.
     */
    public final boolean isAutoSized(FlexNode flexNode){
        if (flexNode.isLeaf()){
            return false;
        }
        FlexStyle flexStyle = flexNode.getElement().getStyle();
        String display = flexStyle.getHeightType();
        if (!TextUtils.equals(display,"auto")){
            return false;
        }

        List<List<FlexNode>> mainLines = flexNode.getChildLines();

        boolean autoSized = false;
        if (mainLines !=null && mainLines.size() > 0){
            if (mainLines.size()==1){
                //只有一行
                autoSized = true;
                List<FlexNode> childLine = mainLines.get(0);
                //这一行的节点必须全部可伸缩
                for(FlexNode child : childLine){
                    if (!this.isFlexible(child)){
                        autoSized = false;
                        break;
                    }
                }
            }else{
                for (List<FlexNode> childLine : mainLines) {
                    if(hasFlexChild(childLine,true)){
                        autoSized = true;
                        break;
                    }
                }
            }
        }
        return autoSized;
    }

    /**
     * Splits cross among the child lines. Lines with a stretching node get flexSize 1, the others
     * their measured height, and FlexDistributor computes the sizes. Each line whose computed size
     * differs from its entry is cleared and measured again with that size as cross.
     */
    public final void distributeLines(List<List<FlexNode>> nodes,float main, float cross){
        if (nodes!=null &&nodes.size()>0){
            boolean hasFlexChild = false;
            for(List<FlexNode> item : nodes){
                // 分配 Y
                boolean hasFlex = hasFlexChild(item,false);
                if (hasFlex){
                    hasFlexChild = true;
                }
            }

            List<FlexItemInfo> stretchNodes = new ArrayList<>();
            for(List<FlexNode> item : nodes){
                FlexItemInfo info = new FlexItemInfo();
                // The scale check is enabled only when the first pass found no line with a
                // flex-height or auto-sized node.
                boolean isFlex = hasFlexChild(item,!hasFlexChild);
                UnitSize unitSize = measureList(item,main,cross);
                info.flexSize = isFlex ? 1 : unitSize.height;
                info.isFixed = !isFlex;
                stretchNodes.add(info);
            }

            List<FlexItemInfo> flexItemInfos = FlexDistributor.distribute(cross, stretchNodes);

            for (int i=0;i<nodes.size();i++){
                FlexItemInfo info = stretchNodes.get(i);
                FlexItemInfo flexItemInfo = flexItemInfos.get(i);

                if (info.flexSize != flexItemInfo.flexSize){
                    //说明值有变化，需要重新刷新一次
                    List<FlexNode> item = nodes.get(i);
                    clearListCache(item);
                    measureList(item,main,flexItemInfo.flexSize);
                }
            }
        }
    }

    /**
     * Removes the line's entry and recurses into each node through clearNodeCache; null or empty
     * lists are ignored.
     */
    public final void clearListCache(List<FlexNode> flexNodes){
        if (flexNodes!=null && flexNodes.size()>0){
            listCache.remove(buildListKey(flexNodes));
            for (FlexNode flexNode : flexNodes){
                clearNodeCache(flexNode);
            }
        }
    }

    /**
     * Any non-positive bound yields 0 by 0 without touching the caches. Containers get a content
     * box from their width and height types minus padding, and each child line is measured inside
     * it. Auto width then becomes main or the widest non-flex line, auto height shrinks to the
     * summed line heights, and any overflow is split by distributeLines. The result adds the
     * padding back and is clamped to main by cross.
     */
    public UnitSize measureNode(FlexNode flexNode, float main, float cross) {
        UnitSize result = new UnitSize();
        if (cross <= 0 || main <= 0) {
            result.width = 0;
            result.height = 0;
            return result;
        }
        if (flexNode.isLeaf()) { // 叶子节点
            return measureLeaf(flexNode,main, cross);
        } else { // 容器节点
            float specifiedWidth = flexNode.getWidth();
            float specifiedHeight = flexNode.getHeight();
            float paddingHorizontal = flexNode.getHorizontalPadding();
            float paddingVertical = flexNode.getVerticalPadding();
            String widthSize = flexNode.getElement().getStyle().getWidthType();
            String heightSize = flexNode.getElement().getStyle().getHeightType();
            // Width before padding is main for flex or auto, otherwise the specified width capped
            // at main; for example, specified 400, main 300 and horizontal padding 20 give 280.
            float width = (TextUtils.equals(widthSize, "flex") || TextUtils.equals(widthSize, "auto") ? main : Math.min(specifiedWidth, main)) - paddingHorizontal;

            float sacleHeight;

            float height;

            // For scale, specifiedHeight acts as a ratio: width 280 with ratio 2 and vertical
            // padding 10 gives 150. If that exceeds a cross of 120, height becomes 120 and width
            // becomes round(110 * 2) = 220.
            if (TextUtils.equals(heightSize, "scale")) {// 高度自适应 始终保持纵横比
                sacleHeight = Math.round(width / specifiedHeight) + paddingVertical;
                if (sacleHeight > cross) {
                    height = cross;
                    width = Math.round((height - paddingVertical) * specifiedHeight);
                } else {
                    height = sacleHeight;
                }
            } else if (TextUtils.equals(heightSize, "auto") || TextUtils.equals(heightSize, "flex")) {
                height = cross;
            } else {
                height = Math.min(specifiedHeight, cross);
            }
            // Padding is removed here for every height type and added back at the end, so child
            // lines see only the inner height.
            height -= paddingVertical;
            List<List<FlexNode>> mainLines = flexNode.getChildLines();
            float contentWidth = 0.0f;
            int flexLine = 0;
            float contentHeight = 0.0f;
            for (List<FlexNode> line : mainLines) {
                UnitSize measureSize = measureList(line,width,height);
                float measureHeight = measureSize.height;
                // Lines with flex descendants are left out of contentWidth because their width
                // follows the space given, not their content.
                if(hasFlexDescendant(line)){
                    flexLine ++;
                }else{
                    contentWidth = Math.max(contentWidth,measureSize.width);
                }

                // For a carousel, contentHeight is overwritten on each line with the larger of the
                // node's height and that line's height, so the last line decides; other types
                // stack line heights.
                if(flexNode.getElement().getType().equals("carousel")){
                    //轮播图，重点看图片的高度
                    contentHeight = Math.max(flexNode.getHeight(),measureHeight);
                }else{
                    contentHeight += measureHeight;
                }
            }

            if (TextUtils.equals(widthSize, "auto")) {
                //宽度
                if (flexLine == mainLines.size()){
                    //全是 flex 的情况下，无论有几行都应该是 100 %的宽度
                    width = main;
                }else{
                    // The lines were measured at the full inner width; clearing and measuring them
                    // again at contentWidth lets flexible nodes take their share of the narrower
                    // width.
                    width = contentWidth;
                    //高度计算有 flex 可能性，所以应该将实际最大的宽度传入让 flex 能做出正确计算
                    for (List<FlexNode> line : mainLines) {
                        this.clearListCache(line);
                        this.measureList(line, width, height);
                    }
                }
            }

            if (TextUtils.equals(heightSize, "auto")) {
                //当前高度计算来自 auto
                //也是应该将实际最大的高度传入让 flex 能做出正确计算
                if (contentHeight <= height){
                    height = contentHeight;
                }else{
                    distributeLines(mainLines,width,height);
                }

            } else if (TextUtils.equals(heightSize, "fixed") || TextUtils.equals(heightSize, "flex")) {
                // A fixed or flex height keeps its size; the lines are redistributed only when
                // their summed height overflows it.
                if (height < contentHeight) {
                    //说明指定了，但是指定的值不够,这时候需要均分
                    distributeLines(mainLines,width,height);
                }
            }
            height += paddingVertical;
            // The clamps keep the result within the given bounds whatever the branches above
            // produced.
            result.width = Math.min(width + paddingHorizontal, main);
            result.height = Math.min(height, cross);
            return result;
        }
    }


    /**
     * Sizes a leaf. Empty text with no image, or the creative-playable-bait type, gives 0 by 0.
     * Width follows the width type, and text is measured inside the padded bounds when width or
     * height is auto. Height starts from the specified height and is replaced for scale, fixed or
     * flex height types.
     */
    public UnitSize measureLeaf(FlexNode flexNode, float main, float cross) {

        String text = flexNode.getElement().getText();
        if (TextUtils.isEmpty(text) && flexNode.getElement().getStyle().getImage() == null){
            return new UnitSize(0,0);
        }

        if ("creative-playable-bait".equals(flexNode.getElement().getType())) return new UnitSize(0, 0);

        float specifiedWidth = flexNode.getWidth();
        float specifiedHeight = flexNode.getHeight();
        String widthSize = flexNode.getElement().getStyle().getWidthType();
        String heightSize = flexNode.getElement().getStyle().getHeightType();

        float width = 0;
        float height = specifiedHeight;

        float left = flexNode.getLeft();
        float top = flexNode.getTop();
        float paddingLeftRight = flexNode.getHorizontalPadding();
        float paddingTopBottom = flexNode.getVerticalPadding();



        // Fixed width is capped at main; the text is measured only when the height depends on it.
        if (TextUtils.equals(widthSize, "fixed")) {
            width = Math.min(specifiedWidth, main);
            if(TextUtils.equals(heightSize, "auto")){
                UnitSize unitSize = this.measureNodeBounded(flexNode,width - paddingLeftRight, cross - paddingTopBottom);
                height = unitSize.height + paddingTopBottom;
            }
        } else if (TextUtils.equals(widthSize, "auto")) {
            // Auto width is the text width plus padding, the text being measured within the padded
            // bounds; for example, text 120 wide with padding 16 gives 136.
            UnitSize unitSize = this.measureNodeBounded(flexNode,main - paddingLeftRight, cross - paddingTopBottom);
            width = unitSize.width + paddingLeftRight;

            if(TextUtils.equals(heightSize, "auto")){
                height = unitSize.height + paddingTopBottom;
            }

        } else if (TextUtils.equals(widthSize, "flex")) {
            width = main;

            if(TextUtils.equals(heightSize, "auto")){
                UnitSize unitSize = this.measureNodeBounded(flexNode,main - paddingLeftRight, cross - paddingTopBottom);
                height = unitSize.height + paddingTopBottom;
            }
        } else {
            // Any other width type uses the specified width as is, without the main cap.
            width = specifiedWidth;
        }

        if (TextUtils.equals(heightSize, "scale")) {
            // Scale uses left and top instead of padding: width 200, left 0, ratio 4 and top 0
            // give height 50. Above cross, the height is clamped and the width is recomputed from
            // it.
            float sacleHeight = Math.round((width - left) / specifiedHeight) + top;
            if (sacleHeight > cross) {
                height = cross;
                width = Math.round((height - top) * specifiedHeight) + left;
            } else {
                height = sacleHeight;
            }
        } else if (TextUtils.equals(heightSize, "fixed")) {
            // Fixed height adds top and is capped at cross.
            height = Math.min(specifiedHeight+top, cross);
        } else if (TextUtils.equals(heightSize, "flex")){
            height = cross;
        }

        UnitSize result = new UnitSize();
        result.width = width;
        result.height = height;
        return result;
    }
}
