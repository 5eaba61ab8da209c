// Stand-in for ObjectBox's PropertyQueryCondition: a condition on one property.
package io.objectbox.query;

public interface PropertyQueryCondition<T> extends QueryCondition<T> {
}
