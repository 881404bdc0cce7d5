/*
 * Maps a date encoded as month*100+day to a Chinese-language zodiac sign label with its date
 * range, followed by a descriptive text. Callers get the single shared instance through
 * getInstance and call getConstellationInfo. That method picks the text from mInfoList by position
 * in sign order.
 */
package com.briretra.clock.helper

class ConstellationHelper private constructor() {

    /**
     * The nested object holds the only instance. Kotlin creates it the first time the object is
     * accessed, which the private constructor keeps as the sole way in.
     */
    private object ConstellationInstance {
        private val instance = ConstellationHelper()
        fun getInstance() = instance
    }
    companion object{
        @JvmStatic
        fun getInstance() = ConstellationInstance.getInstance()
    }

    /**
     * Order is significant: index 0 is Aquarius, and each following index is the next sign through
     * Capricorn at 11. getConstellationInfo hard-codes these indices.
     */
    private val mInfoList = arrayOf(
            "不服从但有独创力，独来独往的水瓶座，很有自己的一套，谁强迫她谁倒霉，举个例子，领导给她胡乱安排岗位任务，搞不好她直接提出离职（哈哈，我真的不是在说自己哦），不服从但独创性非常强，让人又爱又恨。",
            "意志薄弱但理解力十足，不得不说，双鱼座很难把持自己的意志力，畏难情绪和退缩的念头不时会冒出来，但凡接触过双鱼座的人，都一定会惊讶于她精准透彻的理解力。",
            "一根筋但较真，白羊简单明了，思维直线，平时都一根筋，但对自己认定的人和事相当较真，因为他想得到认可，这白羊座的好胜心，就是必须赢啊！",
            "抠门但理财精明，金牛童鞋真是普遍抠门啊，精心地计算每一分钱的用途，钱嘛要花在刀刃上，不该用的绝不用，对钱如此敏感，也让金牛注重打理好自己的财富。",
            "神经质但富洞察力，作为精分患者，超级神经质的！双子有时安静得让人可怕，有时吵闹得让人揪心，可是不得不承认，他洞察力极强，轻易地就看到事情的本质。",
            "敏感但谨慎，极度需要安全感的巨蟹真的很敏感，一不小心就开始天花乱坠的胡思乱想，但换个角度看，想很多让巨蟹变得谨慎，不管什么事，一定会把所有因素评估分析好了才行动。",
            "傲慢但诚信，骄傲的狮子非常强势，学不会低头，有种不把别人放在眼里的傲慢感，对他来说面子很重要，So他必定用心实践自己许下每一个承诺，做到不失信于人。",
            "挑剔但细心，处女座有着自我挑剔的天性，甚至到了吹毛求疵的地步，不过也必须承认，追求完美的她在处理事情时总是一丝不苟，每个细节都把握到位，不允许一丁点儿失误，精准得很，问你服不服？！！！反正我服到炸裂 ！！！",
            "纠结但公正，在A和B之间，天秤实在犹豫动摇，拿不定主题，劝你一句，真的别给天秤座选择题，否则累觉不爱，但优柔寡断的她，讲究公平，精准地维持着平衡。",
            "毒舌但果断，身为水象星座，天蝎座有着神一般的第六感，专挑你死穴，句句扎心有木有？！大概是因为他精准地捕捉到对方的心思，然后抓住一切良机果断吐槽，效果往往是超于预期的好。",
            "无制但理性，拒绝束缚的射手，桀骜不驯，根本不愿意为了谁而放弃自己的追求，条条框框，规矩制度对他来说都是废的…但射手座的内心并非是看上去那么大条，反而理性得可怕，分析起来那思维缜密！",
            "顽固但可靠，摩羯很顽固对吧，简直是死硬派的代言人，他会毫不犹豫地坚持自己的观点，他认定的东西，你就别想改变啦，这位一拼到底的童鞋，往往也是可靠的、值得信赖的，你可以放心依靠。"
    )

    /**
     * 根据传递的具体 月份和日期，将其转换为主人星座信息
     * 日期按 月份*100+日 表示，如 1107（11月7日）。
     * @param currentDate;           //主人传递进来的具体日期，月份*100+日
     */
     fun getConstellationInfo(currentDate: Int): String {
        // Ranges are tested in calendar order, and anything unmatched falls to Capricorn. That
        // covers 1222..1231 and 101..119, and also unchecked values such as 0, negatives or 1300.
        // Example: 1107 misses every range up to 1024..1122 and returns Scorpio; 119 falls through
        // to Capricorn.
        return if (currentDate in 120..218) //"1月20日~2月18日";
            "水瓶座（1月20日~2月18日）-" + mInfoList[0]
        else if (currentDate in 219..320) //2月19日~3月20日
            "双鱼座（2月19日~3月20日）-" + mInfoList[1]
        else if (currentDate in 321..419) //3月21日~4月19日
            "白羊座（3月21日~4月19日）-" + mInfoList[2]
        else if (currentDate in 420..520) //4月20日~5月20日
            "金牛座（4月20日~5月20日）-" + mInfoList[3]
        else if (currentDate in 521..621) //5月21日~6月21日
            "双子座（5月21日~6月21日）-" + mInfoList[4]
        else if (currentDate in 622..722) //6月22日~7月22日
            "巨蟹座（6月22日~7月22日）-" + mInfoList[5]
        else if (currentDate in 723..822) //7月23日~8月22日
            "狮子座（7月23日~8月22日）-" + mInfoList[6]
        else if (currentDate in 823..922) //8月23日~9月22日
            "处女座（8月23日~9月22日）-" + mInfoList[7]
        else if (currentDate in 923..1023) //9月23日~10月23日
            "天秤座（9月23日~10月23日）-" + mInfoList[8]
        else if (currentDate in 1024..1122) //10月24日~11月22日
            "天蝎座（10月24日~11月22日）-" + mInfoList[9]
        else if (currentDate in 1123..1221) //11月23日~12月21日
            "射手座（11月23日~12月21日）-" + mInfoList[10]
        else  //12月22日~1月19日
            "摩羯座（12月22日~1月19日）-" + mInfoList[11]
    }


}
