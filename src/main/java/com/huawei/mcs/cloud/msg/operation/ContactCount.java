/*
 * Pairs a contact string with its message count and orders contacts by that count, ascending, so
 * DeleteMsg can group contacts with fewer messages first.
 */
package com.huawei.mcs.cloud.msg.operation;

public class ContactCount implements Comparable{

    //联系人字符串(号码或邮箱等)
    public String contact;

    //该联系人的消息个数
    public int count;

    /**
     * 联系人按消息个数排序
     */
    public int compareTo(Object another) {
        return compareCount((ContactCount)another);
    }

    public int compareCount(ContactCount another){
        if(another == null){
            // A null argument compares as larger, so this object sorts before it.
            return -1;
        }else if(count < another.count){
            return -1;
        }else if(count > another.count){
            return 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object other){
        if(other == null){
            return false;
        }else if(!(other instanceof ContactCount)){
            return false;
        }
        // Equality and hash use only count, so two different contacts with the same count are
        // equal.
        return compareCount((ContactCount)other) == 0;
    }

    @Override
    public int hashCode(){
        return count;
    }
}
