PRAGMA user_version = 8;
create table rt_121714 (age integer, rate1 real, rate2 real);
-- rt_121714: base rows at ages 0, 10, 20, 30, 40, 50, 55
insert into rt_121714 values
(0,1.2,0.8),
(10,1.4,0.9),
(20,1.6,1),
(30,1.8,1.1),
(40,2,1.2),
(50,2.2,1.3),
(55,2.3,1.35);
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into rt_121714
with recursive a(age) as (select 1 union all select age + 1 from a where age < 54)
select a.age, round(l.rate1 + (h.rate1 - l.rate1) * (a.age - l.age) / (h.age - l.age), 2),
  round(l.rate2 + (h.rate2 - l.rate2) * (a.age - l.age) / (h.age - l.age), 2)
from a join rt_121714 l on l.age = a.age / 10 * 10 join rt_121714 h on h.age = min(l.age + 10, 55)
where a.age % 10 > 0 and a.age < 55;
